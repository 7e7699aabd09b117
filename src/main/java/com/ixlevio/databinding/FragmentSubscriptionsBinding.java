/*
 * Resolves the subscriptions list screen. It holds a filter control, a RecyclerView, two count
 * texts, a progress bar, a loader sub-binding, an empty-state sub-binding and two plain
 * empty-state containers. Nested children are reached through loaderBinding and emptyState.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentSubscriptionsBinding implements ViewBinding {
    private final View root;
    /**
     * Fields typed as View, such as this one and progressBar, accept any widget under their ids,
     * so the constructor never fails on their type. Callers that need widget methods must cast.
     */
    public final View filterButton;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final TextView subscriptionCount;
    public final LoaderLayoutBinding loaderBinding;
    public final EmptyStateBinding emptyState;
    public final View emptyStateLayout;
    public final View emptyContainer;
    public final View progressBar;
    public final TextView countBadge;
    private FragmentSubscriptionsBinding(View root) {
        this.root = root;
        filterButton = root.findViewById(R.id.filter_button);
        recyclerView = root.findViewById(R.id.recycler_view);
        subscriptionCount = root.findViewById(R.id.subscription_count);
        // Each nested binding is built from the included view found by id. Its own children are
        // looked up inside that view, not under this root.
        loaderBinding = LoaderLayoutBinding.bind(root.findViewById(R.id.loader_binding));
        emptyState = EmptyStateBinding.bind(root.findViewById(R.id.empty_state));
        emptyStateLayout = root.findViewById(R.id.empty_state_layout);
        emptyContainer = root.findViewById(R.id.empty_container);
        progressBar = root.findViewById(R.id.progress_bar);
        countBadge = root.findViewById(R.id.count_badge);
    }
    @Override public View getRoot() { return root; }
    public static FragmentSubscriptionsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static FragmentSubscriptionsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_subscriptions, p, a)); }
    public static FragmentSubscriptionsBinding bind(View v) { return new FragmentSubscriptionsBinding(v); }
}
