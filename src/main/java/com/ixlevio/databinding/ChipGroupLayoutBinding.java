/*
 * Wraps chip_group_layout and exposes its Material ChipGroup; the dialog and fragment bindings
 * here reuse it for their included chip groups through bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.google.android.material.chip.ChipGroup;
public final class ChipGroupLayoutBinding implements ViewBinding {
    private final View root;
    public final ChipGroup chipGroup;
    private ChipGroupLayoutBinding(View root) {
        this.root = root;
        // If the included root itself has the id chip_group, findViewById returns that root,
        // because the search includes the view it starts from.
        chipGroup = root.findViewById(R.id.chip_group);
    }
    @Override public View getRoot() { return root; }
    public static ChipGroupLayoutBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ChipGroupLayoutBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.chip_group_layout, p, a)); }
    public static ChipGroupLayoutBinding bind(View v) { return new ChipGroupLayoutBinding(v); }
}
