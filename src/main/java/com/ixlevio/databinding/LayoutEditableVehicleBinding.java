/*
 * Resolves the editable vehicle section: a TextInputLayout, a vehicle text view and a separate
 * service vehicle text, all found under the root given to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.google.android.material.textfield.TextInputLayout;
public final class LayoutEditableVehicleBinding implements ViewBinding {
    private final View root;
    public final TextInputLayout vehicleInputLayout;
    /**
     * etVehicle is typed as TextView, so any TextView subclass under this id, such as an EditText,
     * is accepted. Callers see only TextView methods without a cast.
     */
    public final TextView etVehicle;
    public final TextView serviceVehicleText;
    private LayoutEditableVehicleBinding(View root) {
        this.root = root;
        vehicleInputLayout = root.findViewById(R.id.vehicle_input_layout);
        etVehicle = root.findViewById(R.id.et_vehicle);
        serviceVehicleText = root.findViewById(R.id.service_vehicle_text);
    }
    @Override public View getRoot() { return root; }
    public static LayoutEditableVehicleBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutEditableVehicleBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_editable_vehicle, p, a)); }
    public static LayoutEditableVehicleBinding bind(View v) { return new LayoutEditableVehicleBinding(v); }
}
