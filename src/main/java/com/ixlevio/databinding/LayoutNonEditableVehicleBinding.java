/*
 * Holds the single selected-vehicle text view of the non-editable vehicle section, found once
 * under the root passed to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutNonEditableVehicleBinding implements ViewBinding {
    private final View root;
    public final TextView etSelectedVehicle;
    private LayoutNonEditableVehicleBinding(View root) {
        this.root = root;
        etSelectedVehicle = root.findViewById(R.id.et_selected_vehicle);
    }
    @Override public View getRoot() { return root; }
    /**
     * The no-parent overload returns the layout's own top view. getRoot gives that view, and a
     * caller must add it to a container itself.
     */
    public static LayoutNonEditableVehicleBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutNonEditableVehicleBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_non_editable_vehicle, p, a)); }
    public static LayoutNonEditableVehicleBinding bind(View v) { return new LayoutNonEditableVehicleBinding(v); }
}
