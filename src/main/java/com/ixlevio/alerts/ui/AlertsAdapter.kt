/*
 * Shows alerts as rows with the alert name and a red dot for new ones, and opens an alert's detail
 * screen on tap through an injected ActivityNavigator. Rows use view binding inflated in
 * onCreateViewHolder, list changes are diffed by alertId, and loading state is passed on to the
 * ShowLoaderListener.
 */
package com.ixlevio.alerts.ui

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.model.Alert
import com.ixlevio.common.base.BaseAlertsAdapter
import com.ixlevio.common.base.PagingState
import com.ixlevio.core.ShowLoaderListener
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.databinding.AlertItemBinding
import javax.inject.Inject

class AlertsAdapter(
    alertsList: List<Alert>,
    private val showLoaderListener: ShowLoaderListener
) : BaseAlertsAdapter<Alert>(alertsList) {
	/**
	 * Set by the inject call in init; reading it before that throws.
	 */
	@Inject
    lateinit var activityNavigator: ActivityNavigator
    
    private fun openAlertDetail(context: Context, item: Alert) {
        // Both id and name must be non-null; otherwise the tap opens nothing.
        item.alertId?.let { id ->
            item.alertName?.let { name ->
                activityNavigator.navigateToAlertDetail(
                    context,
                    id, name
                )
            }
        }
    }

    inner class AlertViewHolder(
        private val view: View,
        val binding: AlertItemBinding? = null
    ) : BaseViewHolder<Alert>(view) {
        override fun bind(item: Alert) {
            binding?.alertText?.text = item.alertName
            // Zero clears the drawable, so a recycled row that showed a new alert loses its dot
            // when bound to an older one.
            val drawable = if (item.isNew) R.drawable.bg_shape_dot_red else 0
            binding?.alertText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
            binding?.alertContainer?.setOnClickListener { onAlertClick(item, it) }
        }

        /**
         * binding is non-null here because the click listener is only set through binding in bind;
         * item.isNew is left untouched, so a later rebind draws the dot again.
         */
        private fun onAlertClick(item: Alert, v: View) {
            // Opening the alert clears its "new" marker
            binding!!.alertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            openAlertDetail(v.context, item)
        }

        override fun unbind() {
        }
    }

    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder<Alert> {
        // No binding is passed, so bind skips every view update for this holder and sets no click
        // listener.
        return AlertViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Alert> {
        val binding = AlertItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return AlertViewHolder(binding.root, binding)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_alerts_list
    }

    override fun getPaginationState(): Pair<PagingState<Alert>, Boolean>? {
        return null
    }

    override fun createDiffCallback(): DiffUtil.ItemCallback<Alert> {
        return AlertDiffCallback()
    }

    class AlertDiffCallback : DiffUtil.ItemCallback<Alert>() {
        /**
         * Two alerts with null ids count as the same item, since null == null.
         */
        override fun areItemsTheSame(oldAlert: Alert, newAlert: Alert):
                Boolean = oldAlert.alertId == newAlert.alertId

        /**
         * Decided by Alert's equals.
         */
        override fun areContentsTheSame(oldAlert: Alert, newAlert: Alert):
                Boolean = oldAlert == newAlert
    }

    override fun setLoading(isLoading: Boolean) {
        showLoaderListener.showLoader(isLoading)
    }
}
