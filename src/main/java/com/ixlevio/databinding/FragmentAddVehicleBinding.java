/*
 * Holds references to the add-vehicle form: a save button, vehicle name and chassis number inputs,
 * an icon-picker sub-binding and a loader sub-binding. inflate(i) passes a null parent and false
 * to inflate(i, p, a). That method hands the inflated view to bind, which runs the constructor's
 * lookups.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentAddVehicleBinding implements ViewBinding {
    private final View root;
    public final Button saveBtn;
    public final EditText vehicleNameEt;
    public final EditText chassisNumberEt;
    public final LayoutVehicleIconPickerBinding vehicleIconLayout;
    public final LoaderLayoutBinding progressView;
    private FragmentAddVehicleBinding(View root) {
        this.root = root;
        saveBtn = root.findViewById(R.id.save_btn);
        vehicleNameEt = root.findViewById(R.id.vehicle_name_et);
        chassisNumberEt = root.findViewById(R.id.chassis_number_et);
        // Lookups for the picker's own children happen inside LayoutVehicleIconPickerBinding,
        // against the included view found by this id.
        vehicleIconLayout = LayoutVehicleIconPickerBinding.bind(root.findViewById(R.id.vehicle_icon_layout));
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
    }
    @Override public View getRoot() { return root; }
    public static FragmentAddVehicleBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentAddVehicleBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_add_vehicle, p, a)); }
    public static FragmentAddVehicleBinding bind(View v) { return new FragmentAddVehicleBinding(v); }
}
