package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class PhoneWidgetLayoutBinding implements ViewBinding {
    private final View root;
    public final TextView countryCodeTv;
    public final EditText phoneNumberEt;
    private PhoneWidgetLayoutBinding(View root) {
        this.root = root;
        countryCodeTv = root.findViewById(R.id.country_code_tv);
        phoneNumberEt = root.findViewById(R.id.phone_number_et);
    }
    @Override public View getRoot() { return root; }
    public static PhoneWidgetLayoutBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static PhoneWidgetLayoutBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_phone_widget, p, a)); }
    public static PhoneWidgetLayoutBinding bind(View v) { return new PhoneWidgetLayoutBinding(v); }
}
