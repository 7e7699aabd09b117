/*
 * Sends the subscription form and alert type requests to the injected repository, and keeps a
 * chosen alert type list in memory for its owner.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.ViewModel
import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.core.di.app.AppInjector
import javax.inject.Inject

class AlertViewModel : ViewModel() {
    /**
     * Filled by AppInjector in init, so it is set before any method can run.
     */
    @Inject lateinit var alertsAndSubscriptionRepository: AlertSubscriptionRepository

    /**
     * A plain field, not LiveData: callers read it with getAlertFilters and are not notified of
     * changes.
     */
    private var alertFilters: List<SubscriptionAlertFilter>? = null

    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    /** The form of a new subscription of alert type [alertId], or with [forEdit] of the saved subscription [alertId]. */
    fun fetchSubscriptionData(alertId: Int, forEdit: Boolean) =
        alertsAndSubscriptionRepository.fetchSubscription(alertId, forEdit)

    /** The alert types (v5/topic_groups/filters_data). */
    fun getFilterList() = alertsAndSubscriptionRepository.fetchSubscriptionFilters()

    fun getAlertFilters() = alertFilters

    fun setAlertFilters(alertFilters: List<SubscriptionAlertFilter>?) {
        this.alertFilters = alertFilters
    }
}
