/*
 * Gives direct references to the step label and the progress bar of
 * activity_add_service_schedule_navigation, looked up once when the binding is built. Both inflate
 * overloads end in bind, which only wraps the view.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class ActivityAddServiceScheduleNavigationBinding implements ViewBinding {
    private final View root;
    public final TextView stepTv;
    public final ProgressBar loaderPb;
    private ActivityAddServiceScheduleNavigationBinding(View root) {
        this.root = root;
        stepTv = root.findViewById(R.id.step_tv);
        loaderPb = root.findViewById(R.id.loader_pb);
    }
    @Override public View getRoot() { return root; }
    /**
     * Inflates detached and with no parent, so the returned root is the layout's own top view.
     */
    public static ActivityAddServiceScheduleNavigationBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ActivityAddServiceScheduleNavigationBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.activity_add_service_schedule_navigation, p, a)); }
    public static ActivityAddServiceScheduleNavigationBinding bind(View v) { return new ActivityAddServiceScheduleNavigationBinding(v); }
}
