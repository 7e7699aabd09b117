package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutReminderConditionsBinding implements ViewBinding {
    private final View root;
    public final TextView conditionsTv;
    private LayoutReminderConditionsBinding(View root) {
        this.root = root;
        conditionsTv = root.findViewById(R.id.conditions_tv);
    }
    @Override public View getRoot() { return root; }
    public static LayoutReminderConditionsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LayoutReminderConditionsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_reminder_conditions, p, a)); }
    public static LayoutReminderConditionsBinding bind(View v) { return new LayoutReminderConditionsBinding(v); }
}
