/*
 * Gathers the text views of dialog_refuel for the title, vehicle, distance, total fuel and
 * mileage, plus a close control. Every lookup is done once in the constructor through bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class DialogRefuelBinding implements ViewBinding {
    private final View root;
    public final TextView titleTv;
    public final TextView vehicleTv;
    public final TextView distanceTv;
    public final TextView totalFuelTv;
    public final TextView mileageTv;
    /**
     * closeBtn is kept as a plain View, so whatever view type the layout uses under close_btn is
     * accepted without a cast.
     */
    public final View closeBtn;
    private DialogRefuelBinding(View root) {
        this.root = root;
        titleTv = root.findViewById(R.id.title_tv);
        vehicleTv = root.findViewById(R.id.vehicle_tv);
        distanceTv = root.findViewById(R.id.distance_tv);
        totalFuelTv = root.findViewById(R.id.total_fuel_tv);
        mileageTv = root.findViewById(R.id.mileage_tv);
        closeBtn = root.findViewById(R.id.close_btn);
    }
    @Override public View getRoot() { return root; }
    /**
     * A null parent and a false attach mean the returned root is the new view itself.
     */
    public static DialogRefuelBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static DialogRefuelBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.dialog_refuel, p, a)); }
    public static DialogRefuelBinding bind(View v) { return new DialogRefuelBinding(v); }
}
