/*
 * Shows subscriptions as cards in a paged list, each with its name, optional entity type and
 * count, optional details, and an options button. Each row's bind fills its views from one
 * Subscription and routes card clicks to subscriptionClickListener. All rows share one popup menu
 * with edit and delete items, built lazily on first use. Tapping options reports that row's
 * subscription to subscriptionMenuOpenedListener, then shows the menu on the button. Menu item
 * taps go to onMenuItemClickListener, and the caller closes the menu through dismissMenu.
 */
package com.ixlevio.alerts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.model.Subscription
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.common.base.PageAdapter
import com.ixlevio.common.customviews.powermenu.ActionCallback
import com.ixlevio.common.customviews.powermenu.CustomPowerMenu
import com.ixlevio.common.customviews.powermenu.MenuAnimation
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.databinding.ItemSubscriptionCardsBinding
import com.ixlevio.events.ReminderActionEvent
import com.ixlevio.reminder.ReminderActionMenuAdapter

class SubscriptionAdapter(
    private var subscriptionMenuOpenedListener: (Subscription) -> Unit,
    private var subscriptionClickListener: (Subscription)-> Unit,
    private val onMenuItemClickListener: ActionCallback<ReminderActionEvent>) : PageAdapter<Subscription>() {

    /**
     * Inner so rows can reach the adapter's listeners, getItem and the shared powerMenu.
     */
    inner class SubscriptionViewHolder(val binding: ItemSubscriptionCardsBinding) : BaseViewHolder<Subscription>(binding.root) {

        override fun bind(model: Subscription) {
            binding.subscriptionNameTv.text = model.alertName

            // The entity type label is hidden when the topic or its entityType is null; otherwise
            // it is formatted through the str_colon resource.
            model.alertNotificationTopic?.entityType?.let {
                ViewUtils.show(binding.entityCountTitleTv)
                binding.entityCountTitleTv.text = String.format(
                    binding.root.context.getString(R.string.str_colon),
                    it
                )
            } ?: run {
                ViewUtils.hide(binding.entityCountTitleTv)
            }
            ViewUtils.setTextOrHide(binding.entityCountTv,model.alertNotificationTopic?.entityCount?.toString())

            binding.subscriptionsDetailTitleTv.text = binding.root.context.getString(R.string.str_colon).format(binding.root.context.getString(R.string.details))
            // The details heading is visible only when details are non-empty, so it never shows
            // without text.
            ViewUtils.setVisible(binding.subscriptionsDetailTitleTv,model.alertDetails.isNullOrEmpty().not())
            ViewUtils.setTextOrHide(binding.subscriptionsDetailTv,model.alertDetails)

            binding.root.setOnClickListener {
                subscriptionClickListener(model)
            }

            // Recycled holders get their options listener replaced on every bind.
            setupMenuClick()
        }

        private fun setupMenuClick() {
            // Looks up the item by bindingAdapterPosition at click time, not the bound model, so
            // the current item is used.
            binding.optionsIb.setOnClickListener { view ->
                val subscription = getItem(bindingAdapterPosition)
                // Called before showing because the menu items carry no subscription; the caller
                // must remember which row opened the menu.
                subscriptionMenuOpenedListener(subscription)
                powerMenu.getMenuView().requestLayout()
                powerMenu.showAsAnchor(view)
            }
        }

        /**
         * Nothing to release.
         */
        override fun unbind() {

        }

    }

    /**
     * eventCode is what lets the shared callback tell edit from delete.
     */
    private val editItem by lazy {
        ReminderActionEvent(
            null,
            title = ViewUtils.orEmpty(ViewUtils.getString(this, R.string.edit_text)),
            eventCode = "SUBSCRIPTION_EDIT"
        )
    }

    private val deleteItem by lazy {
        ReminderActionEvent(
            null,
            title = ViewUtils.orEmpty(ViewUtils.getString(this, R.string.delete)),
            eventCode = "SUBSCRIPTION_DELETE"
        )
    }

    /**
     * Uses the application instance rather than a row's context. Auto-dismiss is off, so the menu
     * stays open after a tap until dismissMenu runs.
     */
    private val powerMenu by lazy {
        CustomPowerMenu.Builder(
            LocoApplication.getInstance(),
            ReminderActionMenuAdapter()
        ).setAutoDismiss(false)
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setOnMenuItemClickListener(onMenuItemClickListener)
            .addItem(editItem)
            .addItem(deleteItem)
            .build<ReminderActionEvent>()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Subscription>, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The passed view is unused; a fresh binding is inflated without attaching it to the parent.
     */
    override fun createViewHolder(
        viewType: Int,
        view: View,
        parent: ViewGroup
    ): BaseViewHolder<Subscription> {
        return SubscriptionViewHolder(
            ItemSubscriptionCardsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun getItemLayout(viewType: Int): Int =
        R.layout.item_subscription_cards

    /**
     * If no menu was ever shown, this call still builds the lazy menu before dismissing it.
     */
    fun dismissMenu(){
        powerMenu.dismiss()
    }

}
