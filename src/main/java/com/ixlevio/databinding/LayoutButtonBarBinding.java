/*
 * Holds a bar made of two text views, one for viewing a schedule and one for confirming, both
 * found once under the root passed to bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutButtonBarBinding implements ViewBinding {
    private final View root;
    public final TextView tvViewSchedule;
    public final TextView tvConfirm;
    private LayoutButtonBarBinding(View root) {
        this.root = root;
        // Both are typed as TextView, and this class attaches no listeners, so any click behaviour
        // must be set by callers.
        tvViewSchedule = root.findViewById(R.id.tv_view_schedule);
        tvConfirm = root.findViewById(R.id.tv_confirm);
    }
    @Override public View getRoot() { return root; }
    public static LayoutButtonBarBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutButtonBarBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_button_bar, p, a)); }
    public static LayoutButtonBarBinding bind(View v) { return new LayoutButtonBarBinding(v); }
}
