/*
 * Holds the details step of subscription creation: an alert-name text, a continue button and a
 * LinearLayout container, each found once under the root passed to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentCreateSubscriptionEnterDetailsBinding implements ViewBinding {
    private final View root;
    public final TextView alertName;
    public final Button continueButton;
    public final LinearLayout container;
    private FragmentCreateSubscriptionEnterDetailsBinding(View root) {
        this.root = root;
        alertName = root.findViewById(R.id.alert_name);
        continueButton = root.findViewById(R.id.continue_button);
        // Only the container itself is held. Any rows a caller adds to it at runtime have no
        // fields here and must be reached through the LinearLayout.
        container = root.findViewById(R.id.container);
    }
    @Override public View getRoot() { return root; }
    public static FragmentCreateSubscriptionEnterDetailsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentCreateSubscriptionEnterDetailsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_create_subscription_enter_details, p, a)); }
    public static FragmentCreateSubscriptionEnterDetailsBinding bind(View v) { return new FragmentCreateSubscriptionEnterDetailsBinding(v); }
}
