/*
 * Activity-scoped state for the alerts tab: a LiveData of the selected subscription, a reload flag
 * and the last applied filter list. applyFilters stores the list and then raises the flag, so
 * observers reload with the new filters already in place.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevio.alertsAndSubscriptions.model.Subscription
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter

/** State of the alerts tab shared by its pages: the selected subscription and the applied filters. */
class SharedViewModel : ViewModel() {
    private val selectedSubscription = MutableLiveData<Subscription>()
    private val reload = MutableLiveData<Boolean>()
    private var filters = ArrayList<SubscriptionAlertFilter>()

    fun getSelectedSubscription(): LiveData<Subscription> = selectedSubscription

    fun selectSubscription(subscription: Subscription) {
        // setValue must run on the main thread; observers get the new value right away.
        selectedSubscription.value = subscription
    }

    fun getFilters(): List<SubscriptionAlertFilter> = filters

    /** Stores the filters and asks the subscriptions page to reload with them. */
    fun applyFilters(filters: List<SubscriptionAlertFilter>) {
        // Copies the list, so later changes to the caller's list do not alter the stored filters.
        this.filters = ArrayList(filters)
        setReload(true)
    }

    fun shouldReload(): LiveData<Boolean> = reload

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setReload(reload: Boolean) {
        this.reload.value = reload
    }
}
