/*
 * Holds the category picker's RecyclerView and a loader. The loader is typed as plain View, so any
 * widget under that id is accepted without a cast failure.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FragmentPickCategoryBinding implements ViewBinding {
    private final View root;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final View loader;
    private FragmentPickCategoryBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recycler_view);
        loader = root.findViewById(R.id.loader);
    }
    @Override public View getRoot() { return root; }
    public static FragmentPickCategoryBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * Passing null and false means the returned view is the layout's own top view, which bind then
     * wraps as root.
     */
    public static FragmentPickCategoryBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_pick_category, p, a)); }
    public static FragmentPickCategoryBinding bind(View v) { return new FragmentPickCategoryBinding(v); }
}
