/*
 * Exposes the maintenance search layout's ListView of items and done button. It keeps no list
 * data, only the views found under the root given to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentMaintenanceSearchBinding implements ViewBinding {
    private final View root;
    public final ListView itemsLv;
    public final Button doneBtn;
    private FragmentMaintenanceSearchBinding(View root) {
        this.root = root;
        // Each lookup searches the whole subtree of root and returns the first match. An id
        // repeated within the layout therefore resolves to only one of its views.
        itemsLv = root.findViewById(R.id.items_lv);
        doneBtn = root.findViewById(R.id.done_btn);
    }
    @Override public View getRoot() { return root; }
    public static FragmentMaintenanceSearchBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentMaintenanceSearchBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_maintenance_search, p, a)); }
    public static FragmentMaintenanceSearchBinding bind(View v) { return new FragmentMaintenanceSearchBinding(v); }
}
