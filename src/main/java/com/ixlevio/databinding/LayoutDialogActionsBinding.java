/*
 * Gives a dialog action row its cancel and confirm buttons and a title text. It only stores
 * references and leaves title text and click listeners to the caller.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutDialogActionsBinding implements ViewBinding {
    private final View root;
    public final Button cancelButton;
    public final Button confirmButton;
    public final TextView titleView;
    private LayoutDialogActionsBinding(View root) {
        this.root = root;
        cancelButton = root.findViewById(R.id.cancel_button);
        confirmButton = root.findViewById(R.id.confirm_button);
        // The title is looked up last, but the order has no effect, because each lookup is
        // independent and none depends on another field.
        titleView = root.findViewById(R.id.title_view);
    }
    @Override public View getRoot() { return root; }
    public static LayoutDialogActionsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutDialogActionsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_dialog_actions, p, a)); }
    public static LayoutDialogActionsBinding bind(View v) { return new LayoutDialogActionsBinding(v); }
}
