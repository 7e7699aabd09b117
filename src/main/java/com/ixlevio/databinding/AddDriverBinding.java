/*
 * Holds the add_driver form views: the name input, the submit button, and two included layouts,
 * one for the loader and one for the driver's phone number, each wrapped in its own binding. The
 * constructor performs every lookup, and the inflate overloads and bind all end there.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AddDriverBinding implements ViewBinding {
    private final View root;
    public final EditText nameEt;
    public final Button submitButton;
    public final LoaderLayoutBinding progressView;
    public final PhoneNumberLayoutBinding driverPhoneNoLayout;
    private AddDriverBinding(View root) {
        this.root = root;
        nameEt = root.findViewById(R.id.name_et);
        submitButton = root.findViewById(R.id.submit_button);
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
        driverPhoneNoLayout = PhoneNumberLayoutBinding.bind(root.findViewById(R.id.driver_phone_no_layout));
    }
    @Override public View getRoot() { return root; }
    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    public static AddDriverBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static AddDriverBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.add_driver, p, a)); }
    public static AddDriverBinding bind(View v) { return new AddDriverBinding(v); }
}
