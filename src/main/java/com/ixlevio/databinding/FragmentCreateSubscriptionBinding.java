/*
 * Resolves the subscription-creation screen's StepperProgressView and a loader sub-binding built
 * from the included loader view. Both are found when the constructor runs inside bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import com.ixlevio.common.widget.stepperProgress.StepperProgressView;
public final class FragmentCreateSubscriptionBinding implements ViewBinding {
    private final View root;
    public final StepperProgressView stepperProgressView;
    public final LoaderLayoutBinding loaderLayout;
    private FragmentCreateSubscriptionBinding(View root) {
        this.root = root;
        stepperProgressView = root.findViewById(R.id.stepper_progress_view);
        loaderLayout = LoaderLayoutBinding.bind(root.findViewById(R.id.loader_layout));
    }
    @Override public View getRoot() { return root; }
    public static FragmentCreateSubscriptionBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * With a true attach flag and a non-null parent, LayoutInflater.inflate returns the parent
     * itself. bind then wraps p, and getRoot returns p instead of the layout's top view.
     */
    public static FragmentCreateSubscriptionBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_create_subscription, p, a)); }
    public static FragmentCreateSubscriptionBinding bind(View v) { return new FragmentCreateSubscriptionBinding(v); }
}
