/*
 * Holds the alert types chosen in the filter sheet and a one-shot flag. AlertsFragment observes
 * the flag, resets it and forwards the list to SharedViewModel.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter

/** The alert types chosen in the subscription filter sheet; [getApplyFilters] turns true when they change. */
class SubscriptionFilterViewModel : ViewModel() {
    private var selectedFilters: MutableList<SubscriptionAlertFilter> = arrayListOf()
    private val applyFilters = MutableLiveData<Boolean>()

    fun getSelectedFilters() = selectedFilters

    fun setSelectedFilters(filters: ArrayList<SubscriptionAlertFilter>) {
        // Keeps the caller's list itself, not a copy; SharedViewModel.applyFilters makes the copy
        // on the way.
        selectedFilters = filters
        setApplyFilters(true)
    }

    fun getApplyFilters(): LiveData<Boolean> = applyFilters

    fun setApplyFilters(applyFilters: Boolean) {
        this.applyFilters.value = applyFilters
    }
}
