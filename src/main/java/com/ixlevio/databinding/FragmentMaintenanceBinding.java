/*
 * References every view of the maintenance screen. These are a search view, a filter tab row with
 * a count text, and a swipe-to-refresh container around a service-reminder list. There are also
 * loaders for the first load and for paging, two no-data panels, and a subscription-expiry banner
 * with view-all and dismiss buttons. Every reference is taken once in the constructor, which only
 * bind calls, and both inflate overloads end in bind.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
public final class FragmentMaintenanceBinding implements ViewBinding {
    private final View root;
    public final TextView filtersCountTv;
    public final LinearLayout llLoader;
    public final SwipeRefreshLayout swipeRefresh;
    public final ProgressBar loadMoreProgress;
    /**
     * The two no-data fields are separate LayoutNoDataBinding objects, each wrapping a different
     * included view, so their heading texts can be set independently.
     */
    public final LayoutNoDataBinding noReminderLayout;
    public final LayoutNoDataBinding noServiceReminderLayout;
    public final RecyclerView serviceReminderRv;
    public final LinearLayout filterTabsLl;
    public final LinearLayout subscriptionExpiryLl;
    public final TextView subscriptionExpiryTv;
    public final Button viewAllButton;
    public final Button dismissButton;
    public final SearchView searchView;
    private FragmentMaintenanceBinding(View root) {
        this.root = root;
        filtersCountTv = root.findViewById(R.id.filters_count_tv);
        llLoader = root.findViewById(R.id.ll_loader);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        loadMoreProgress = root.findViewById(R.id.load_more_progress);
        // LayoutNoDataBinding's constructor calls findViewById on the view it receives. If either
        // included id is missing, the null passed here throws NullPointerException during
        // construction.
        noReminderLayout = LayoutNoDataBinding.bind(root.findViewById(R.id.no_reminder_layout));
        noServiceReminderLayout = LayoutNoDataBinding.bind(root.findViewById(R.id.no_service_reminder_layout));
        serviceReminderRv = root.findViewById(R.id.service_reminder_rv);
        filterTabsLl = root.findViewById(R.id.filter_tabs_ll);
        subscriptionExpiryLl = root.findViewById(R.id.subscription_expiry_ll);
        subscriptionExpiryTv = root.findViewById(R.id.subscription_expiry_tv);
        viewAllButton = root.findViewById(R.id.view_all_button);
        dismissButton = root.findViewById(R.id.dismiss_button);
        searchView = root.findViewById(R.id.search_view);
    }
    @Override public View getRoot() { return root; }
    public static FragmentMaintenanceBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentMaintenanceBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_maintenance, p, a)); }
    public static FragmentMaintenanceBinding bind(View v) { return new FragmentMaintenanceBinding(v); }
}
