/*
 * Binds dialog_reminder_detail: a chip group, a loader, a button bar and a conditions block, each
 * an included layout wrapped in its own binding, plus the close button, the title and the vehicle
 * number text. Constructing this binding constructs all four nested bindings, so bind fills the
 * whole tree in one call.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class DialogReminderDetailBinding implements ViewBinding {
    private final View root;
    public final ChipGroupLayoutBinding entityChipGroupLayout;
    public final LoaderLayoutBinding progressView;
    public final LayoutButtonBarBinding layoutButtonBar;
    public final Button closeButton;
    public final TextView title;
    public final TextView vehicleNumber;
    public final LayoutReminderConditionsBinding layoutConditions;
    private DialogReminderDetailBinding(View root) {
        this.root = root;
        // The chip group include reuses ChipGroupLayoutBinding, so its ChipGroup is reached as
        // entityChipGroupLayout.chipGroup.
        entityChipGroupLayout = ChipGroupLayoutBinding.bind(root.findViewById(R.id.entity_chip_group_layout));
        progressView = LoaderLayoutBinding.bind(root.findViewById(R.id.progress_view));
        layoutButtonBar = LayoutButtonBarBinding.bind(root.findViewById(R.id.layout_button_bar));
        closeButton = root.findViewById(R.id.close_button);
        title = root.findViewById(R.id.title);
        vehicleNumber = root.findViewById(R.id.vehicle_number);
        layoutConditions = LayoutReminderConditionsBinding.bind(root.findViewById(R.id.layout_conditions));
    }
    @Override public View getRoot() { return root; }
    public static DialogReminderDetailBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * With a true, the returned root is p rather than the dialog layout.
     */
    public static DialogReminderDetailBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.dialog_reminder_detail, p, a)); }
    public static DialogReminderDetailBinding bind(View v) { return new DialogReminderDetailBinding(v); }
}
