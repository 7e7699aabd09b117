package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import androidx.recyclerview.widget.RecyclerView;
public final class LayoutVehicleIconPickerBinding implements ViewBinding {
    private final View root;
    public final RecyclerView iconsRv;
    public final LinearLayout dotsLayout;
    private LayoutVehicleIconPickerBinding(View root) {
        this.root = root;
        iconsRv = root.findViewById(R.id.icons_rv);
        dotsLayout = root.findViewById(R.id.dots_layout);
    }
    @Override public View getRoot() { return root; }
    public static LayoutVehicleIconPickerBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutVehicleIconPickerBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_vehicle_icon_picker, p, a)); }
    public static LayoutVehicleIconPickerBinding bind(View v) { return new LayoutVehicleIconPickerBinding(v); }
}
