/*
 * Holds a spinner group item's title text and the LinearLayoutCompat that contains its options.
 * Option views added to the container at runtime are not tracked here.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import androidx.appcompat.widget.LinearLayoutCompat;
public final class ItemSpinnerGroupBinding implements ViewBinding {
    private final View root;
    public final TextView title;
    public final LinearLayoutCompat optionsContainer;
    private ItemSpinnerGroupBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        // The view under this id must be a LinearLayoutCompat or a subclass, or the assignment
        // throws ClassCastException.
        optionsContainer = root.findViewById(R.id.options_container);
    }
    @Override public View getRoot() { return root; }
    public static ItemSpinnerGroupBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ItemSpinnerGroupBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_spinner_group, p, a)); }
    public static ItemSpinnerGroupBinding bind(View v) { return new ItemSpinnerGroupBinding(v); }
}
