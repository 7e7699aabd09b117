/*
 * Holds the views of one item_alerts_list row: the wrapper and container views, the alert text,
 * the subscription info text and a running indicator, all looked up once in the constructor.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AlertItemBinding implements ViewBinding {
    private final View root;
    public final View alertWrapper;
    public final View alertContainer;
    public final TextView alertText;
    public final TextView subscribeInfo;
    /**
     * The three plain View fields carry no narrowing cast, so any kind of view is accepted under
     * those ids.
     */
    public final View alertsRunningIndicator;
    private AlertItemBinding(View root) {
        this.root = root;
        alertWrapper = root.findViewById(R.id.alert_wrapper);
        alertContainer = root.findViewById(R.id.alert_container);
        alertText = root.findViewById(R.id.alert_text);
        subscribeInfo = root.findViewById(R.id.subscribe_info);
        alertsRunningIndicator = root.findViewById(R.id.alerts_running_indicator);
    }
    @Override public View getRoot() { return root; }
    public static AlertItemBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static AlertItemBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_alerts_list, p, a)); }
    public static AlertItemBinding bind(View v) { return new AlertItemBinding(v); }
}
