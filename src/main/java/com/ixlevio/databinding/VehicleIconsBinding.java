package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.recyclerview.widget.RecyclerView; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class VehicleIconsBinding implements ViewBinding {
    private final View root;
    public final RecyclerView vehicleIconsRv;
    public final LinearLayout dotsLayout;
    private VehicleIconsBinding(View root) {
        this.root = root;
        vehicleIconsRv = root.findViewById(R.id.vehicle_icons_rv);
        dotsLayout = root.findViewById(R.id.dots_layout);
    }
    @Override public View getRoot() { return root; }
    public static VehicleIconsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static VehicleIconsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.vehicle_icons, p, a)); }
    public static VehicleIconsBinding bind(View v) { return new VehicleIconsBinding(v); }
}
