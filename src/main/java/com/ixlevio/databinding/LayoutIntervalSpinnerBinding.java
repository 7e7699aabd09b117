/*
 * Holds a layout's single interval Spinner, found once under the root given to bind. Adapters and
 * selection handling are left to the caller.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutIntervalSpinnerBinding implements ViewBinding {
    private final View root;
    public final Spinner intervalSpinner;
    private LayoutIntervalSpinnerBinding(View root) {
        this.root = root;
        // If the layout lacks this id, findViewById returns null and intervalSpinner stays null.
        intervalSpinner = root.findViewById(R.id.interval_spinner);
    }
    @Override public View getRoot() { return root; }
    public static LayoutIntervalSpinnerBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutIntervalSpinnerBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_interval_spinner, p, a)); }
    public static LayoutIntervalSpinnerBinding bind(View v) { return new LayoutIntervalSpinnerBinding(v); }
}
