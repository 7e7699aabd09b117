/*
 * Holds the reset and apply buttons of filter_buttons, both found by id when bind wraps the view.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FilterButtonsBinding implements ViewBinding {
    private final View root;
    public final Button resetButton;
    public final Button applyButton;
    private FilterButtonsBinding(View root) {
        this.root = root;
        resetButton = root.findViewById(R.id.reset_button);
        // Both ids must name Button views, or the assignment throws ClassCastException.
        applyButton = root.findViewById(R.id.apply_button);
    }
    @Override public View getRoot() { return root; }
    /**
     * Equivalent to inflate(i, null, false): no parent and nothing attached.
     */
    public static FilterButtonsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FilterButtonsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.filter_buttons, p, a)); }
    public static FilterButtonsBinding bind(View v) { return new FilterButtonsBinding(v); }
}
