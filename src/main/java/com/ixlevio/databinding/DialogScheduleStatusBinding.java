/*
 * Holds the status image, title, description and action button of dialog_schedule_status, found by
 * id once when the binding is created. All entry points lead into bind, which does no checking of
 * v.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class DialogScheduleStatusBinding implements ViewBinding {
    private final View root;
    public final ImageView statusIv;
    public final TextView titleTv;
    public final TextView descriptionTv;
    public final Button actionBtn;
    private DialogScheduleStatusBinding(View root) {
        this.root = root;
        statusIv = root.findViewById(R.id.status_iv);
        titleTv = root.findViewById(R.id.title_tv);
        descriptionTv = root.findViewById(R.id.description_tv);
        // A view under action_btn that is not a Button fails the implicit cast with
        // ClassCastException.
        actionBtn = root.findViewById(R.id.action_btn);
    }
    @Override public View getRoot() { return root; }
    public static DialogScheduleStatusBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static DialogScheduleStatusBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.dialog_schedule_status, p, a)); }
    public static DialogScheduleStatusBinding bind(View v) { return new DialogScheduleStatusBinding(v); }
}
