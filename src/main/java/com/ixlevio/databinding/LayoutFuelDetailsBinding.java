/*
 * Holds the fuel details panel. It has a nested fuel tank spinner binding, two refuel option
 * buttons, and text views for start and end dates, vehicle, distance, total fuel, average fuel and
 * tank level. The constructor builds the nested binding first and then finds the remaining views,
 * all under the same root handed to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutFuelDetailsBinding implements ViewBinding {
    private final View root;
    public final LayoutFuelTankSpinnerBinding layoutFuelTankSpinner;
    public final Button firstRefuelOption;
    public final Button secondRefuelOption;
    public final TextView startDate;
    public final TextView endDate;
    public final TextView vehicle;
    public final TextView distance;
    public final TextView totalFuel;
    public final TextView averageFuel;
    public final TextView fuelTankLevel;
    private LayoutFuelDetailsBinding(View root) {
        this.root = root;
        // LayoutFuelTankSpinnerBinding's constructor calls findViewById on the view it receives,
        // so a missing layout_fuel_tank_spinner id yields a NullPointerException here. The spinner
        // itself is reached as layoutFuelTankSpinner.fuelTankSpinner.
        layoutFuelTankSpinner = LayoutFuelTankSpinnerBinding.bind(root.findViewById(R.id.layout_fuel_tank_spinner));
        firstRefuelOption = root.findViewById(R.id.first_refuel_option);
        secondRefuelOption = root.findViewById(R.id.second_refuel_option);
        startDate = root.findViewById(R.id.start_date);
        endDate = root.findViewById(R.id.end_date);
        vehicle = root.findViewById(R.id.vehicle);
        distance = root.findViewById(R.id.distance);
        totalFuel = root.findViewById(R.id.total_fuel);
        averageFuel = root.findViewById(R.id.average_fuel);
        fuelTankLevel = root.findViewById(R.id.fuel_tank_level);
    }
    @Override public View getRoot() { return root; }
    public static LayoutFuelDetailsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutFuelDetailsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_fuel_details, p, a)); }
    public static LayoutFuelDetailsBinding bind(View v) { return new LayoutFuelDetailsBinding(v); }
}
