/*
 * fetchSubscriptions stores the chosen filters, publishes their count and restarts paging through
 * the base class. loadData then asks the repository for one index range with the filters' alert
 * ids, and the total arrives through the count callback. The items come back separately to
 * onSubscriptionsReceived, which clears the adapter on a first page, hands the items to the paging
 * base and drops the loading flag. hasMorePages compares the adapter's item count with that total.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.alerts.ui.SubscriptionAdapter
import com.ixlevio.alertsAndSubscriptions.model.Subscription
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListDataRequestModel
import com.ixlevio.common.base.PaginatedViewModel
import com.ixlevio.core.di.app.AppInjector
import javax.inject.Inject

/** Pages of v5/topic_groups; the pages arrive through SubscriptionListEvents and [onSubscriptionsReceived]. */
class SubscriptionListViewModel : PaginatedViewModel<Subscription>() {
    @Inject lateinit var alertsAndSubscriptionRepository: AlertSubscriptionRepository

    /**
     * Set by the fragment through setAdapter; while it is null, cleared rows and menus are skipped
     * and the item count reads as zero.
     */
    private var subscriptionAdapter: SubscriptionAdapter? = null
    private var appliedFilters: List<SubscriptionAlertFilter> = emptyList()
    private val subscriptionCount = MutableLiveData<Int>()
    private val filterCount = MutableLiveData(0)
    private val emptyContainer = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val hideParent = MutableLiveData<Boolean>()

    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    /**
     * Each request asks for 20 rows.
     */
    override fun getPageSize() = 20

    override fun getAdapter() = subscriptionAdapter

    fun setAdapter(adapter: SubscriptionAdapter?) {
        subscriptionAdapter = adapter
    }

    fun dismissPowerMenu() = subscriptionAdapter?.dismissMenu()

    fun fetchSubscriptions(filters: List<SubscriptionAlertFilter>) {
        // Copied so later changes to the caller's list do not change the next page's request.
        appliedFilters = filters.toList()
        filterCount.value = filters.size
        refresh()
    }

    override fun loadData(startIndex: Int, endIndex: Int, isFreshLoad: Boolean) {
        // Only a fresh load raises the loading flag; following pages load quietly.
        if (isFreshLoad) loading.value = true
        // Example: filters with ids 3, null and 7 send [3, 7]; filters with no ids send null, not
        // an empty list.
        val alertIds = appliedFilters.mapNotNull { it.alertId }.ifEmpty { null }
        alertsAndSubscriptionRepository.fetchSubscriptionList(
            SubscriptionListDataRequestModel(startIndex, endIndex, alertIds), isFreshLoad, {}
        ) { total ->
            totalCount = total
            // The same total feeds hasMorePages and the visible subscription count.
            subscriptionCount.value = total
        }
    }

    fun onSubscriptionsReceived(items: List<Subscription>, isInitialLoad: Boolean?) {
        // A first page replaces the rows instead of appending to them.
        if (isInitialLoad == true) subscriptionAdapter?.clearItems()
        onDataLoaded(items)
        loading.value = false
        // Copies the current value of emptyLiveData into the separate container flag.
        emptyContainer.value = emptyLiveData.value
    }

    fun onSubscriptionsFailed() {
        // A failed page only clears the loading flag; rows already shown stay.
        loading.value = false
    }

    /**
     * Example: 20 rows shown with a total of 45 gives true; with all 45 shown it gives false.
     */
    override fun hasMorePages() = (subscriptionAdapter?.itemCount ?: 0) < totalCount

    fun deleteSubscription(id: Long) = alertsAndSubscriptionRepository.deleteSubscription(id)

    fun getSubscriptionCount(): LiveData<Int> = subscriptionCount

    fun getFilterCount(): LiveData<Int> = filterCount

    fun getAppliedFilters() = appliedFilters

    fun isEmpty(): LiveData<Boolean> = emptyLiveData

    // Its own LiveData: SubscriptionListFragment observes isEmpty() only while nothing else observes it.
    fun isEmptyContainerVisible(): LiveData<Boolean> = emptyContainer

    fun isLoading(): LiveData<Boolean> = loading

    fun shouldHideParent(): LiveData<Boolean> = hideParent
}
