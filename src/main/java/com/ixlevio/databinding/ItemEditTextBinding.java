/*
 * Wraps a text input item whose top view is itself the TextInputLayout. The layout field is
 * therefore the root cast directly, and only the inner edit text needs a lookup.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.google.android.material.textfield.TextInputEditText; import com.google.android.material.textfield.TextInputLayout;
public final class ItemEditTextBinding implements ViewBinding {
    private final View root;
    public final TextInputLayout inputLayoutTil;
    public final TextInputEditText inputEt;
    private ItemEditTextBinding(View root) {
        this.root = root;
        // The cast throws ClassCastException unless root is a TextInputLayout. Inflating with a
        // true attach flag and a parent returns the parent, which then must be a TextInputLayout
        // too.
        inputLayoutTil = (TextInputLayout) root;
        inputEt = root.findViewById(R.id.input_et);
    }
    @Override public View getRoot() { return root; }
    public static ItemEditTextBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ItemEditTextBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_edit_text, p, a)); }
    public static ItemEditTextBinding bind(View v) { return new ItemEditTextBinding(v); }
}
