/*
 * Gives the add-user screen direct references to its views. It holds the name, username, password
 * and confirm-password inputs, two show-password icons and a submit button, plus two nested
 * sub-bindings. Callers get an instance through inflate or bind, and both end in the private
 * constructor, which runs every lookup against the given root once.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentAddUserBinding implements ViewBinding {
    private final View root;
    public final EditText nameEt;
    public final EditText usernameEt;
    public final Button submitBtn;
    public final PhoneNumberLayoutBinding userPhoneNoLayout;
    public final EditText passwordEt;
    public final EditText confirmPasswordEt;
    public final ImageView showPasswordIv;
    public final ImageView showConfirmPasswordIv;
    public final LoaderLayoutBinding progressView;
    private FragmentAddUserBinding(View root) {
        this.root = root;
        nameEt = root.findViewById(R.id.name_et);
        usernameEt = root.findViewById(R.id.username_et);
        submitBtn = root.findViewById(R.id.submit_btn);
        // The phone-number section gets its own PhoneNumberLayoutBinding, built from the included
        // view found here. Its children are reached through that object, not through fields of
        // this class.
        userPhoneNoLayout = PhoneNumberLayoutBinding.bind(root.findViewById(R.id.user_phone_no_layout));
        passwordEt = root.findViewById(R.id.password_et);
        confirmPasswordEt = root.findViewById(R.id.confirm_password_et);
        showPasswordIv = root.findViewById(R.id.show_password_iv);
        showConfirmPasswordIv = root.findViewById(R.id.show_confirm_password_iv);
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
    }
    @Override public View getRoot() { return root; }
    public static FragmentAddUserBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentAddUserBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_add_user, p, a)); }
    public static FragmentAddUserBinding bind(View v) { return new FragmentAddUserBinding(v); }
}
