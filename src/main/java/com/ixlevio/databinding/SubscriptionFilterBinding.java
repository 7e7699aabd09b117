package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class SubscriptionFilterBinding implements ViewBinding {
    private final View root;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final View loadingLayout;
    public final FilterButtonsBinding buttons;
    public final EditText searchView;
    public final View closeButton;
    private SubscriptionFilterBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingLayout = root.findViewById(R.id.loading_layout);
        buttons = FilterButtonsBinding.bind(root.findViewById(R.id.buttons));
        searchView = root.findViewById(R.id.search_view);
        closeButton = root.findViewById(R.id.close_button);
    }
    @Override public View getRoot() { return root; }
    public static SubscriptionFilterBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static SubscriptionFilterBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.subscription_filter, p, a)); }
    public static SubscriptionFilterBinding bind(View v) { return new SubscriptionFilterBinding(v); }
}
