/*
 * Binds one filter_list_item row: a checkbox view, the filter text and a clear text, each found
 * once by id.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FilterListItemBinding implements ViewBinding {
    private final View root;
    public final View checkbox;
    public final TextView filterList;
    public final TextView clear;
    private FilterListItemBinding(View root) {
        this.root = root;
        // checkbox is a plain View, so reading its checked state needs a cast by the caller.
        checkbox = root.findViewById(R.id.checkbox);
        filterList = root.findViewById(R.id.filter_list);
        clear = root.findViewById(R.id.clear);
    }
    @Override public View getRoot() { return root; }
    /**
     * No parent is given, so inflate does not apply the root's XML layout params.
     */
    public static FilterListItemBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FilterListItemBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.filter_list_item, p, a)); }
    public static FilterListItemBinding bind(View v) { return new FilterListItemBinding(v); }
}
