/*
 * Exposes the date picker layout's date range text view and the LinearLayout holding range
 * options, both found once by id.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentDatePickerBinding implements ViewBinding {
    private final View root;
    public final TextView dateRangeTv;
    public final LinearLayout rangeOptionsLl;
    private FragmentDatePickerBinding(View root) {
        this.root = root;
        dateRangeTv = root.findViewById(R.id.date_range_tv);
        rangeOptionsLl = root.findViewById(R.id.range_options_ll);
    }
    @Override public View getRoot() { return root; }
    /**
     * With a null parent, the layout's top view gets no LayoutParams from a parent, so its XML
     * width and height are not applied until a caller adds it to a container.
     */
    public static FragmentDatePickerBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentDatePickerBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_date_picker, p, a)); }
    public static FragmentDatePickerBinding bind(View v) { return new FragmentDatePickerBinding(v); }
}
