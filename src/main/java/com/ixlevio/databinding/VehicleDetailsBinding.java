package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class VehicleDetailsBinding implements ViewBinding {
    private final View root;
    public final ImageView editDisplayNumberIv;
    public final EditText displayNumberEt;
    public final View displayNumberUnderline;
    public final Button saveButton;
    public final TextView odometerReadingTv, numberTv, deviceTypeTv, serialNumberTv, installationDateTv, subscriptionStartDateTv, subscriptionExpiryDateTv;
    private VehicleDetailsBinding(View root) {
        this.root = root;
        editDisplayNumberIv = root.findViewById(R.id.edit_display_number_iv);
        displayNumberEt = root.findViewById(R.id.display_number_et);
        displayNumberUnderline = root.findViewById(R.id.display_number_underline);
        saveButton = root.findViewById(R.id.save_button);
        odometerReadingTv = root.findViewById(R.id.odometer_reading_tv);
        numberTv = root.findViewById(R.id.number_tv);
        deviceTypeTv = root.findViewById(R.id.device_type_tv);
        serialNumberTv = root.findViewById(R.id.serial_number_tv);
        installationDateTv = root.findViewById(R.id.installation_date_tv);
        subscriptionStartDateTv = root.findViewById(R.id.subscription_start_date_tv);
        subscriptionExpiryDateTv = root.findViewById(R.id.subscription_expiry_date_tv);
    }
    @Override public View getRoot() { return root; }
    public static VehicleDetailsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static VehicleDetailsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.vehicle_details, p, a)); }
    public static VehicleDetailsBinding bind(View v) { return new VehicleDetailsBinding(v); }
}
