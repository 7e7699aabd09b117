/*
 * Binds one field label and value pair from alert_data_item, with both text views found by id when
 * the binding is built.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AlertDataItemBinding implements ViewBinding {
    private final View root;
    public final TextView alertFieldTv;
    public final TextView alertValueTv;
    private AlertDataItemBinding(View root) {
        this.root = root;
        alertFieldTv = root.findViewById(R.id.alert_field_tv);
        alertValueTv = root.findViewById(R.id.alert_value_tv);
    }
    @Override public View getRoot() { return root; }
    /**
     * No parent is passed, so inflate applies no layout params from a parent and returns the
     * layout's own root.
     */
    public static AlertDataItemBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static AlertDataItemBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.alert_data_item, p, a)); }
    public static AlertDataItemBinding bind(View v) { return new AlertDataItemBinding(v); }
}
