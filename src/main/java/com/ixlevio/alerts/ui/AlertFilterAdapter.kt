/*
 * Lists SubscriptionAlertFilter entries as tappable rows that hand the tapped filter to
 * alertClickCallBack. Rows are built in onCreateViewHolder from AlertItemBinding. bind writes the
 * alert name, hides the running indicator and clears the compound drawables. Loading state is
 * forwarded to showLoaderListener, getPaginationState returns null, and AlertFilterDiffCallback
 * tells DiffUtil which entries match and which have changed.
 */
package com.ixlevio.alerts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.common.base.BaseAlertsAdapter
import com.ixlevio.common.base.PagingState
import com.ixlevio.core.ShowLoaderListener
import com.ixlevio.core.extensions.hide
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.databinding.AlertItemBinding

class AlertFilterAdapter(
    alertsList: List<SubscriptionAlertFilter>,
    private val showLoaderListener: ShowLoaderListener,
    val alertClickCallBack: (SubscriptionAlertFilter) -> Unit
) : BaseAlertsAdapter<SubscriptionAlertFilter>(alertsList) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_alerts_list
    }

    override fun setLoading(isLoading: Boolean) {
        showLoaderListener.showLoader(isLoading)
    }

    override fun getPaginationState(): android.util.Pair<PagingState<SubscriptionAlertFilter>, Boolean>? =
        null

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<SubscriptionAlertFilter> {
        return AlertFilterViewHolder(view)
    }

    /**
     * This override supplies the binding. A holder made by createViewHolder gets a null
     * contentBinding, so every call in its bind is skipped.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SubscriptionAlertFilter> {
        val binding = AlertItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlertFilterViewHolder(binding.root, binding)
    }

    override fun createDiffCallback(): DiffUtil.ItemCallback<SubscriptionAlertFilter> =
        AlertFilterDiffCallback()

    inner class AlertFilterViewHolder(
        private val view: View,
        private val contentBinding: AlertItemBinding? = null
    ) :
        BaseViewHolder<SubscriptionAlertFilter>(view) {

        override fun bind(item: SubscriptionAlertFilter) {
            contentBinding?.subscribeInfo?.text = item.alertName
            // The indicator and drawables are reset on every bind, so a recycled row shows neither
            // from an earlier item.
            contentBinding?.alertsRunningIndicator?.hide()
            contentBinding?.subscribeInfo?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            contentBinding?.alertWrapper?.setOnClickListener {
                alertClickCallBack.invoke(item)
            }
        }

        override fun unbind() {
        }
    }

    class AlertFilterDiffCallback : DiffUtil.ItemCallback<SubscriptionAlertFilter>() {
        override fun areItemsTheSame(
            oldAlert: SubscriptionAlertFilter,
            newAlert: SubscriptionAlertFilter
        ): Boolean {
            // A matching alertId means the same row even if other fields differ.
            // areContentsTheSame then uses equals to decide whether the row must be rebound.
            return oldAlert.alertId == newAlert.alertId
        }

        override fun areContentsTheSame(
            oldAlert: SubscriptionAlertFilter,
            newAlert: SubscriptionAlertFilter
        ): Boolean {
            return oldAlert == newAlert
        }
    }
}
