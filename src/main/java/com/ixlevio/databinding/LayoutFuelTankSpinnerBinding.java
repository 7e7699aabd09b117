/*
 * Wraps a layout holding one fuel tank Spinner. LayoutFuelDetailsBinding embeds it by calling bind
 * on its included view, so the spinner can be reached on its own or as a nested field.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutFuelTankSpinnerBinding implements ViewBinding {
    private final View root;
    public final Spinner fuelTankSpinner;
    private LayoutFuelTankSpinnerBinding(View root) {
        this.root = root;
        // Neither the adapter nor the selection is set here; the binding only finds the view.
        fuelTankSpinner = root.findViewById(R.id.fuel_tank_spinner);
    }
    @Override public View getRoot() { return root; }
    public static LayoutFuelTankSpinnerBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutFuelTankSpinnerBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_fuel_tank_spinner, p, a)); }
    public static LayoutFuelTankSpinnerBinding bind(View v) { return new LayoutFuelTankSpinnerBinding(v); }
}
