/*
 * Wraps fragment_file_selector and exposes only its RecyclerView. The class name differs from the
 * layout name, so the layout is found under fragment_file_selector.
 */
package com.ixlevio.databinding;
import android.view.*; import androidx.recyclerview.widget.RecyclerView; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class FileSelectorBinding implements ViewBinding {
    private final View root;
    public final RecyclerView recyclerView;
    private FileSelectorBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recycler_view);
    }
    @Override public View getRoot() { return root; }
    public static FileSelectorBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * p and a pass through to LayoutInflater.inflate; a true value with a non-null p returns p.
     */
    public static FileSelectorBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.fragment_file_selector, p, a)); }
    public static FileSelectorBinding bind(View v) { return new FileSelectorBinding(v); }
}
