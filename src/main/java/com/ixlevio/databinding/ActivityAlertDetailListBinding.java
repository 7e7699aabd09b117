/*
 * Holds the filter bar, filter count, alert list, empty-state text and loader of
 * activity_alert_detail_list, each found by id once in the constructor. Callers either inflate
 * through one of the overloads or wrap an existing view with bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.recyclerview.widget.RecyclerView; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class ActivityAlertDetailListBinding implements ViewBinding {
    private final View root;
    public final LinearLayout filterOptions;
    public final TextView filterCount;
    public final RecyclerView alertDetailList;
    public final TextView emptyState;
    public final ProgressBar loader;
    private ActivityAlertDetailListBinding(View root) {
        this.root = root;
        // findViewById yields null for an id missing from the view tree, and the field then stays
        // null for the binding's lifetime.
        filterOptions = root.findViewById(R.id.filter_options);
        filterCount = root.findViewById(R.id.filter_count);
        alertDetailList = root.findViewById(R.id.alert_detail_list);
        emptyState = root.findViewById(R.id.empty_state);
        loader = root.findViewById(R.id.loader);
    }
    @Override public View getRoot() { return root; }
    public static ActivityAlertDetailListBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ActivityAlertDetailListBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.activity_alert_detail_list, p, a)); }
    public static ActivityAlertDetailListBinding bind(View v) { return new ActivityAlertDetailListBinding(v); }
}
