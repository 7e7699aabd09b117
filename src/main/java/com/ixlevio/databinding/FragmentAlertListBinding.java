/*
 * Exposes the alert list layout's RecyclerView, empty-state text and progress bar, each looked up
 * once in the constructor and never refreshed afterwards.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.recyclerview.widget.RecyclerView; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentAlertListBinding implements ViewBinding {
    private final View root;
    public final RecyclerView alertList;
    public final TextView emptyState;
    public final ProgressBar loader;
    private FragmentAlertListBinding(View root) {
        this.root = root;
        // findViewById returns null when no view with the id exists under root. A layout that
        // lacks one of these ids therefore leaves the matching field null instead of failing here.
        alertList = root.findViewById(R.id.alert_list);
        emptyState = root.findViewById(R.id.empty_state);
        loader = root.findViewById(R.id.loader);
    }
    @Override public View getRoot() { return root; }
    public static FragmentAlertListBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentAlertListBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_alert_list, p, a)); }
    public static FragmentAlertListBinding bind(View v) { return new FragmentAlertListBinding(v); }
}
