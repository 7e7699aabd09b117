/*
 * References one subscription card: its name text, an options control and two title/value text
 * pairs, one for an entity count and one for subscription details. All six are resolved in the
 * constructor, which bind calls on the card's root view.
 */
package com.ixlevio.databinding;
import android.view.*; import android.widget.*; import androidx.viewbinding.ViewBinding; import com.ixlevio.R;
public final class ItemSubscriptionCardsBinding implements ViewBinding {
    private final View root;
    public final TextView subscriptionNameTv;
    public final View optionsIb;
    public final TextView entityCountTitleTv;
    public final TextView entityCountTv;
    public final TextView subscriptionsDetailTitleTv;
    public final TextView subscriptionsDetailTv;
    private ItemSubscriptionCardsBinding(View root) {
        this.root = root;
        subscriptionNameTv = root.findViewById(R.id.subscription_name_tv);
        optionsIb = root.findViewById(R.id.options_ib);
        // Titles and values are separate text views, so a caller can set a value without rewriting
        // its label. Each pair is found by its own two ids.
        entityCountTitleTv = root.findViewById(R.id.entity_count_title_tv);
        entityCountTv = root.findViewById(R.id.entity_count_tv);
        subscriptionsDetailTitleTv = root.findViewById(R.id.subscriptions_detail_title_tv);
        subscriptionsDetailTv = root.findViewById(R.id.subscriptions_detail_tv);
    }
    @Override public View getRoot() { return root; }
    public static ItemSubscriptionCardsBinding inflate(LayoutInflater i) { return inflate(i, null, false); }
    public static ItemSubscriptionCardsBinding inflate(LayoutInflater i, ViewGroup p, boolean a) { return bind(i.inflate(R.layout.item_subscription_cards, p, a)); }
    public static ItemSubscriptionCardsBinding bind(View v) { return new ItemSubscriptionCardsBinding(v); }
}
