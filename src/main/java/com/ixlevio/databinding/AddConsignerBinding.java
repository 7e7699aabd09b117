/*
 * Exposes the fields of the add_consigner form: the name and second text inputs, the phone number
 * include, the password and confirm-password inputs with their show icons, the submit button and
 * the loader include. Every lookup happens once in the constructor, and both inflate overloads
 * reach it through bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AddConsignerBinding implements ViewBinding {
    private final View root;
    public final EditText nameEt;
    public final EditText secondEt;
    public final Button submitButton;
    public final PhoneNumberLayoutBinding consignerPhoneNoLayout;
    public final EditText passwordEt;
    public final EditText confirmPasswordEt;
    public final ImageView showPasswordIv;
    public final ImageView showConfirmPasswordIv;
    public final LoaderLayoutBinding progressView;
    private AddConsignerBinding(View root) {
        this.root = root;
        nameEt = root.findViewById(R.id.name_et);
        secondEt = root.findViewById(R.id.second_et);
        submitButton = root.findViewById(R.id.submit_button);
        // The phone number include becomes a PhoneNumberLayoutBinding rooted at the view with this
        // id, which gives access to that layout's own inner views.
        consignerPhoneNoLayout = PhoneNumberLayoutBinding.bind(root.findViewById(R.id.consigner_phone_no_layout));
        passwordEt = root.findViewById(R.id.password_et);
        confirmPasswordEt = root.findViewById(R.id.confirm_password_et);
        showPasswordIv = root.findViewById(R.id.show_password_iv);
        showConfirmPasswordIv = root.findViewById(R.id.show_confirm_password_iv);
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
    }
    @Override public View getRoot() { return root; }
    public static AddConsignerBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * With a false, p only supplies layout parameters, and the view is returned unattached.
     */
    public static AddConsignerBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.add_consigner, p, a)); }
    public static AddConsignerBinding bind(View v) { return new AddConsignerBinding(v); }
}
