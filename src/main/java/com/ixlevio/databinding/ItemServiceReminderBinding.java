/*
 * Exposes one service reminder row's title and status texts and its options control, each found
 * once when bind wraps the row's view.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class ItemServiceReminderBinding implements ViewBinding {
    private final View root;
    public final TextView reminderTitleTv;
    public final TextView reminderStatusTv;
    /**
     * Typed as View, so this field has no widget-specific API and the lookup cannot fail on the
     * widget's class.
     */
    public final View optionsIb;
    private ItemServiceReminderBinding(View root) {
        this.root = root;
        reminderTitleTv = root.findViewById(R.id.reminder_title_tv);
        reminderStatusTv = root.findViewById(R.id.reminder_status_tv);
        optionsIb = root.findViewById(R.id.options_ib);
    }
    @Override public View getRoot() { return root; }
    public static ItemServiceReminderBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ItemServiceReminderBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_service_reminder, p, a)); }
    public static ItemServiceReminderBinding bind(View v) { return new ItemServiceReminderBinding(v); }
}
