package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class SubscriptionDetailsBinding implements ViewBinding {
    private final View root;
    public final TextView nameTv;
    public final TextView entityTv;
    public final TextView detailsTv;
    private SubscriptionDetailsBinding(View root) {
        this.root = root;
        nameTv = root.findViewById(R.id.name_tv);
        entityTv = root.findViewById(R.id.entity_tv);
        detailsTv = root.findViewById(R.id.details_tv);
    }
    @Override public View getRoot() { return root; }
    public static SubscriptionDetailsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static SubscriptionDetailsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.subscription_details, p, a)); }
    public static SubscriptionDetailsBinding bind(View v) { return new SubscriptionDetailsBinding(v); }
}
