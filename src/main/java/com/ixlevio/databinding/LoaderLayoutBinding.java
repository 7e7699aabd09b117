package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LoaderLayoutBinding implements ViewBinding {
    private final View root;
    public final LinearLayout llLoader;
    private LoaderLayoutBinding(View root) {
        this.root = root;
        llLoader = (LinearLayout) root;
    }
    @Override public View getRoot() { return root; }
    public static LoaderLayoutBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static LoaderLayoutBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.loader_layout, p, a)); }
    public static LoaderLayoutBinding bind(View v) { return new LoaderLayoutBinding(v); }
}
