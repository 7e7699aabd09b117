/*
 * Keeps a spinner card item's title text and value text in final fields, looked up once under the
 * root given to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class ItemSpinnerCardBinding implements ViewBinding {
    private final View root;
    public final TextView titleText;
    public final TextView valueText;
    private ItemSpinnerCardBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.title_text);
        valueText = root.findViewById(R.id.value_text);
    }
    @Override public View getRoot() { return root; }
    /**
     * The one-argument overload inflates with no parent and no attach, so the card's root stays
     * detached until a caller adds it somewhere.
     */
    public static ItemSpinnerCardBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ItemSpinnerCardBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_spinner_card, p, a)); }
    public static ItemSpinnerCardBinding bind(View v) { return new ItemSpinnerCardBinding(v); }
}
