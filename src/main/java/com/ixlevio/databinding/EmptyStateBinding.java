/*
 * Exposes the image, heading and subheading of the empty_state layout, looked up once in the
 * constructor.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class EmptyStateBinding implements ViewBinding {
    private final View root;
    public final ImageView image;
    public final TextView heading;
    public final TextView subheading;
    private EmptyStateBinding(View root) {
        this.root = root;
        // If the layout lacks one of these ids, the matching field is null, and bind does not
        // report it.
        image = root.findViewById(R.id.image);
        heading = root.findViewById(R.id.heading);
        subheading = root.findViewById(R.id.subheading);
    }
    @Override public View getRoot() { return root; }
    public static EmptyStateBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static EmptyStateBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.empty_state, p, a)); }
    public static EmptyStateBinding bind(View v) { return new EmptyStateBinding(v); }
}
