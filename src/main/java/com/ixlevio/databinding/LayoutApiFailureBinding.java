/*
 * Exposes only the reload button of the API failure layout. No click handling lives here, so
 * callers attach their own listener to reloadButton.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class LayoutApiFailureBinding implements ViewBinding {
    private final View root;
    public final Button reloadButton;
    private LayoutApiFailureBinding(View root) {
        this.root = root;
        reloadButton = root.findViewById(R.id.reload_button);
    }
    @Override public View getRoot() { return root; }
    public static LayoutApiFailureBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    /**
     * The button is found under whatever view inflate returns, which is p itself when a is true
     * and p is non-null.
     */
    public static LayoutApiFailureBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.layout_api_failure, p, a)); }
    public static LayoutApiFailureBinding bind(View v) { return new LayoutApiFailureBinding(v); }
}
