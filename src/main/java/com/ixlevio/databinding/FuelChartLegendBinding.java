/*
 * Holds the single text view of one fuel chart legend entry. An instance comes from inflating the
 * legend layout or from wrapping an already inflated view through bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FuelChartLegendBinding implements ViewBinding {
    private final View root;
    public final TextView legendText;
    private FuelChartLegendBinding(View root) {
        this.root = root;
        legendText = root.findViewById(R.id.legend_text);
    }
    @Override public View getRoot() { return root; }
    public static FuelChartLegendBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * bind receives whatever inflate returns, so the layout's top view becomes root when a is
     * false.
     */
    public static FuelChartLegendBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fuel_chart_legend, p, a)); }
    public static FuelChartLegendBinding bind(View v) { return new FuelChartLegendBinding(v); }
}
