/*
 * Exposes the fuel statistic chart layout's orientation button, the LinearLayout that holds legend
 * entries, and a FuelChartView, each looked up once by id.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.ixlevio.sensor.chart.FuelChartView;
public final class LayoutFuelStatisticChartBinding implements ViewBinding {
    private final View root;
    public final Button orientationButton;
    public final LinearLayout fuelChartLegendLl;
    public final FuelChartView fuelChart;
    private LayoutFuelStatisticChartBinding(View root) {
        this.root = root;
        orientationButton = root.findViewById(R.id.orientation_button);
        fuelChartLegendLl = root.findViewById(R.id.fuel_chart_legend_ll);
        // The view under this id must be a FuelChartView or a subclass, or the assignment throws
        // ClassCastException.
        fuelChart = root.findViewById(R.id.fuel_chart);
    }
    @Override public View getRoot() { return root; }
    public static LayoutFuelStatisticChartBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutFuelStatisticChartBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_fuel_statistic_chart, p, a)); }
    public static LayoutFuelStatisticChartBinding bind(View v) { return new LayoutFuelStatisticChartBinding(v); }
}
