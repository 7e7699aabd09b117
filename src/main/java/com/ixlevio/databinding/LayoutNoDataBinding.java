/*
 * Exposes a no-data panel's heading and sub-heading texts. FragmentMaintenanceBinding wraps two
 * separate included copies of it, each through its own bind call.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutNoDataBinding implements ViewBinding {
    private final View root;
    public final TextView noDataHeadingTv;
    public final TextView noDataSubHeadingTv;
    private LayoutNoDataBinding(View root) {
        this.root = root;
        // The constructor dereferences root at once, so bind must get a non-null view or it throws
        // NullPointerException.
        noDataHeadingTv = root.findViewById(R.id.no_data_heading_tv);
        noDataSubHeadingTv = root.findViewById(R.id.no_data_sub_heading_tv);
    }
    @Override public View getRoot() { return root; }
    public static LayoutNoDataBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutNoDataBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_no_data, p, a)); }
    public static LayoutNoDataBinding bind(View v) { return new LayoutNoDataBinding(v); }
}
