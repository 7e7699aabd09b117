/*
 * Exposes fragment_add_schedule_select_service: a task chip group, the task selection container,
 * the editable and non-editable vehicle includes, the service title input and a continue button.
 * Both vehicle includes are bound together in the constructor, whichever of them is shown, and
 * each gets its own nested binding.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentAddScheduleSelectServiceBinding implements ViewBinding {
    private final View root;
    public final ChipGroupLayoutBinding tasksCg;
    public final LinearLayout selectTasksLayout;
    public final LayoutEditableVehicleBinding layoutEditableVehicle;
    public final LayoutNonEditableVehicleBinding layoutNonEditableVehicle;
    public final EditText etServiceTitle;
    public final Button continueBtn;
    private FragmentAddScheduleSelectServiceBinding(View root) {
        this.root = root;
        // tasksCg reuses ChipGroupLayoutBinding, so the chips are reached as tasksCg.chipGroup.
        tasksCg = ChipGroupLayoutBinding.bind(root.findViewById(R.id.tasks_cg));
        selectTasksLayout = root.findViewById(R.id.select_tasks_layout);
        layoutEditableVehicle = LayoutEditableVehicleBinding.bind(root.findViewById(R.id.layout_editable_vehicle));
        layoutNonEditableVehicle = LayoutNonEditableVehicleBinding.bind(root.findViewById(R.id.layout_non_editable_vehicle));
        etServiceTitle = root.findViewById(R.id.et_service_title);
        continueBtn = root.findViewById(R.id.continue_btn);
    }
    @Override public View getRoot() { return root; }
    public static FragmentAddScheduleSelectServiceBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * With a false, p only lends layout params; with a true and a non-null p, the returned root is
     * p.
     */
    public static FragmentAddScheduleSelectServiceBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_add_schedule_select_service, p, a)); }
    public static FragmentAddScheduleSelectServiceBinding bind(View v) { return new FragmentAddScheduleSelectServiceBinding(v); }
}
