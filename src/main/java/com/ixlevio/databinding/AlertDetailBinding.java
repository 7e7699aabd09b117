/*
 * Wraps item_alert_detail, whose only referenced view is the RecyclerView with id nested_list.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.recyclerview.widget.RecyclerView; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AlertDetailBinding implements ViewBinding {
    private final View root;
    public final RecyclerView nestedList;
    private AlertDetailBinding(View root) {
        this.root = root;
        nestedList = root.findViewById(R.id.nested_list);
    }
    @Override public View getRoot() { return root; }
    public static AlertDetailBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static AlertDetailBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_alert_detail, p, a)); }
    /**
     * bind does not check which layout v came from; it looks up nested_list beneath whatever view
     * it receives, itself included.
     */
    public static AlertDetailBinding bind(View v) { return new AlertDetailBinding(v); }
}
