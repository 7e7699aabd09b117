/*
 * Collects the views of activity_fuel_statistics: five included layouts, each wrapped by its own
 * binding, and the scroll view around the content. The nested bindings are built eagerly in the
 * constructor, so one call to bind prepares the whole tree. lifecycleOwner and viewModel start
 * null and are only stored here.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import androidx.lifecycle.LifecycleOwner; import com.ixlevio.sensor.viewmodels.FuelStatisticsViewModel;
public final class ActivityFuelStatisticsBinding implements ViewBinding {
    private final View root;
    public final LayoutFuelStatisticChartBinding layoutFuelStatisticChart;
    public final LayoutIntervalSpinnerBinding layoutIntervalSpinner;
    public final LayoutFuelDetailsBinding layoutFuelDetails;
    public final LoaderLayoutBinding progressView;
    public final LayoutApiFailureBinding layoutApiFailure;
    public final ScrollView scrollableLayout;
    public LifecycleOwner lifecycleOwner;
    public FuelStatisticsViewModel viewModel;
    private ActivityFuelStatisticsBinding(View root) {
        this.root = root;
        // Each nested bind is handed the view found under the include's id as its root.
        layoutFuelStatisticChart = LayoutFuelStatisticChartBinding.bind(root.findViewById(R.id.layout_fuel_statistic_chart));
        layoutIntervalSpinner = LayoutIntervalSpinnerBinding.bind(root.findViewById(R.id.layout_interval_spinner));
        layoutFuelDetails = LayoutFuelDetailsBinding.bind(root.findViewById(R.id.layout_fuel_details));
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
        layoutApiFailure = LayoutApiFailureBinding.bind(root.findViewById(R.id.layout_api_failure));
        scrollableLayout = root.findViewById(R.id.scrollable_layout);
    }
    @Override public View getRoot() { return root; }
    public static ActivityFuelStatisticsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * p and a pass straight to LayoutInflater.inflate; the one-argument inflate uses null and
     * false.
     */
    public static ActivityFuelStatisticsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.activity_fuel_statistics, p, a)); }
    public static ActivityFuelStatisticsBinding bind(View v) { return new ActivityFuelStatisticsBinding(v); }
}
