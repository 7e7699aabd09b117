/*
 * References the submit button, result list, loader and search input of alert_filter_search, each
 * located once by id. The loader is kept as a plain View, so callers can toggle its visibility
 * without a nested binding.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class AlertFilterSearchBinding implements ViewBinding {
    private final View root;
    public final Button submitButton;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final View loaderLayout;
    public final EditText searchView;
    private AlertFilterSearchBinding(View root) {
        this.root = root;
        submitButton = root.findViewById(R.id.submit_button);
        recyclerView = root.findViewById(R.id.recycler_view);
        loaderLayout = root.findViewById(R.id.loader_layout);
        // searchView is typed as EditText, so the view under search_view must be an EditText or
        // the assignment throws ClassCastException.
        searchView = root.findViewById(R.id.search_view);
    }
    @Override public View getRoot() { return root; }
    public static AlertFilterSearchBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static AlertFilterSearchBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.alert_filter_search, p, a)); }
    public static AlertFilterSearchBinding bind(View v) { return new AlertFilterSearchBinding(v); }
}
