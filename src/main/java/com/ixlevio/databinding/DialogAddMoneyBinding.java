/*
 * Holds the dialog_add_money views: a title, the amount and note inputs, and an included action
 * row wrapped as its own binding. inflate builds the view, and bind performs all the lookups.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class DialogAddMoneyBinding implements ViewBinding {
    private final View root;
    public final LayoutDialogActionsBinding actions;
    public final EditText amountInput;
    public final EditText noteInput;
    public final TextView titleText;
    private DialogAddMoneyBinding(View root) {
        this.root = root;
        // The action row's own views are reached through LayoutDialogActionsBinding, rooted at the
        // view with id actions.
        actions = LayoutDialogActionsBinding.bind(root.findViewById(R.id.actions));
        amountInput = root.findViewById(R.id.amount_input);
        noteInput = root.findViewById(R.id.note_input);
        titleText = root.findViewById(R.id.title_text);
    }
    @Override public View getRoot() { return root; }
    public static DialogAddMoneyBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static DialogAddMoneyBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.dialog_add_money, p, a)); }
    public static DialogAddMoneyBinding bind(View v) { return new DialogAddMoneyBinding(v); }
}
