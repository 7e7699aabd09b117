/*
 * Exposes the accept button and the included loader of dialog_consent_agreement_update, both found
 * when the binding is constructed.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class DialogConsentAgreementUpdateBinding implements ViewBinding {
    private final View root;
    public final Button acceptButton;
    public final LoaderLayoutBinding dialogLoader;
    private DialogConsentAgreementUpdateBinding(View root) {
        this.root = root;
        acceptButton = root.findViewById(R.id.accept_button);
        // The loader include is wrapped as a LoaderLayoutBinding, as in the other bindings here,
        // so its views are reached through dialogLoader.
        dialogLoader = LoaderLayoutBinding.bind(root.findViewById(R.id.dialog_loader));
    }
    @Override public View getRoot() { return root; }
    public static DialogConsentAgreementUpdateBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * With a false, the method returns the new layout root.
     */
    public static DialogConsentAgreementUpdateBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.dialog_consent_agreement_update, p, a)); }
    public static DialogConsentAgreementUpdateBinding bind(View v) { return new DialogConsentAgreementUpdateBinding(v); }
}
