package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class PhoneNumberLayoutBinding implements ViewBinding {
    private final View root;
    public final PhoneWidgetLayoutBinding phoneWidgetLayout;
    public final EditText etNumber;
    public final ImageView contactsIv;
    public final AddContactLayoutBinding addPhoneNoLayout;
    private PhoneNumberLayoutBinding(View root) {
        this.root = root;
        phoneWidgetLayout = PhoneWidgetLayoutBinding.bind(root.findViewById(R.id.phone_widget_layout));
        etNumber = phoneWidgetLayout.phoneNumberEt; // the number field PhoneNumberController reads
        contactsIv = root.findViewById(R.id.contacts_iv);
        addPhoneNoLayout = AddContactLayoutBinding.bind(root.findViewById(R.id.add_phone_no_layout));
    }
    @Override public View getRoot() { return root; }
    public static PhoneNumberLayoutBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static PhoneNumberLayoutBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.phone_number_layout, p, a)); }
    public static PhoneNumberLayoutBinding bind(View v) { return new PhoneNumberLayoutBinding(v); }
}
