/*
 * Gives the alerts screen its TabLayout and ViewPager2. The binding only finds the two views and
 * leaves linking tabs to pages to its caller.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.google.android.material.tabs.TabLayout; import androidx.viewpager2.widget.ViewPager2;
public final class FragmentAlertsBinding implements ViewBinding {
    private final View root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    private FragmentAlertsBinding(View root) {
        this.root = root;
        tabLayout = root.findViewById(R.id.tab_layout);
        // findViewById is generic, so the cast to ViewPager2 happens at this assignment. A view of
        // another type under this id throws ClassCastException here.
        viewPager = root.findViewById(R.id.view_pager);
    }
    @Override public View getRoot() { return root; }
    public static FragmentAlertsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentAlertsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_alerts, p, a)); }
    public static FragmentAlertsBinding bind(View v) { return new FragmentAlertsBinding(v); }
}
