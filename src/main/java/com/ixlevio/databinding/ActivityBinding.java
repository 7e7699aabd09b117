/*
 * Wraps activity_vehicle_icon_detail: the root itself plus three included layouts, each turned
 * into its own binding from the view that carries its include id. lifecycleOwner and viewModel are
 * plain public slots that nothing here reads; callers assign them.
 */
package com.ixlevio.databinding;
import android.view.*; import androidx.lifecycle.LifecycleOwner; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.ixlevio.vehicle1.viewModels.VehicleIconDetailsActivityViewModel;
// Binding of activity_vehicle_icon_detail (a data-binding layout named ActivityBinding); the layout binds no expressions.
public final class ActivityBinding implements ViewBinding {
    private final View root;
    public final View rootLayout;
    public final VehicleIconsBinding vehicleIconLayout;
    public final VehicleDetailsBinding vehicleDetailLayout;
    public final LoaderLayoutBinding progressView;
    public LifecycleOwner lifecycleOwner;
    public VehicleIconDetailsActivityViewModel viewModel;
    private ActivityBinding(View root) {
        this.root = root;
        // rootLayout is the same object as root, not a separate lookup.
        rootLayout = root;
        vehicleIconLayout = VehicleIconsBinding.bind(root.findViewById(R.id.vehicle_icon_layout));
        vehicleDetailLayout = VehicleDetailsBinding.bind(root.findViewById(R.id.vehicle_detail_layout));
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
    }
    @Override public View getRoot() { return root; }
    public static ActivityBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * When a is true and p is non-null, LayoutInflater.inflate returns p, so the binding's root
     * becomes the parent.
     */
    public static ActivityBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.activity_vehicle_icon_detail, p, a)); }
    public static ActivityBinding bind(View v) { return new ActivityBinding(v); }
}
