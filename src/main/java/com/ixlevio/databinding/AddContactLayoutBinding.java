/*
 * Gives the single add-contact button of add_contact_layout, found by id when bind wraps the
 * inflated view; getRoot returns that same view.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AddContactLayoutBinding implements ViewBinding {
    private final View root;
    public final Button addContactBtn;
    private AddContactLayoutBinding(View root) {
        this.root = root;
        addContactBtn = root.findViewById(R.id.add_contact_btn);
    }
    @Override public View getRoot() { return root; }
    public static AddContactLayoutBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * Attaching with a true and a non-null p makes inflate return p as the root.
     */
    public static AddContactLayoutBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.add_contact_layout, p, a)); }
    public static AddContactLayoutBinding bind(View v) { return new AddContactLayoutBinding(v); }
}
