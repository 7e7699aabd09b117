/*
 * Builds the alert list screen's data by splitting fetched alerts into today's and older groups,
 * shown through one ConcatAdapter. That adapter holds, in order, a today header, today's alerts,
 * an older header and the older alerts. loadData asks the repository for a page with the current
 * date, filters and alert id, and the repository's callback sets totalCount, which hasMorePages
 * checks. The older list is the page adapter handed to the paginated base class, so only older
 * alerts go through onDataLoaded, while today's alerts are added straight to their own adapter.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.model.AlertDataRequestModel
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail
import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.alerts.ui.AlertDetailAdapter
import com.ixlevio.common.base.PageAdapter
import com.ixlevio.common.base.PaginatedViewModel
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.section.adapter.AlertSectionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class AlertDetailListViewModel : PaginatedViewModel<AlertDetail>() {

    init {
        // Injection runs at construction, so the repository is set before any page load uses it.
        AppInjector.getInstance().getComponent().inject(this)
    }

    @Inject lateinit var alertsAndSubscriptionRepository: AlertSubscriptionRepository
    private var adapter = ConcatAdapter()
    val filterApplied = MutableLiveData<Boolean>()
    val filterCount = MutableLiveData<Int>(0)
    /**
     * Header adapters start with no titles; setSectionTitles fills them.
     */
    private val todaySection = AlertSectionAdapter(listOf())
    val todayAlertList = AlertDetailAdapter()
    private val olderSection = AlertSectionAdapter(listOf())
    private val olderAlertList = AlertDetailAdapter()
    var selectedDate: Long? = null
    var alertId: Long? = null
    var selectedFilters = HashMap<String, Any>()
        private set

    /**
     * Each section and list is removed from the adapter before both item lists are emptied, so the caller can
     * then add back only the groups that have alerts.
     */
    private fun rebuildAdapters() {
        adapter.removeAdapter(todayAlertList)
        adapter.removeAdapter(todaySection)
        adapter.removeAdapter(olderSection)
        adapter.removeAdapter(olderAlertList)
        olderAlertList.clearItems()
        todayAlertList.clearItems()
    }

    fun getConcatAdapter() = adapter

    fun setSectionTitles() {
        // Both headers use the same format string, filled once with the today text and once with
        // the older text.
        val todaySectionHeaderText = String.format(
                ViewUtils.getString(this, R.string.alert_list_title),
                ViewUtils.getString(this, R.string.today)
        )
        todaySection.updateTitles(listOf(todaySectionHeaderText))
        val olderSectionHeaderText = String.format(
                ViewUtils.getString(this, R.string.alert_list_title),
                ViewUtils.getString(this, R.string.older)
        )
        olderSection.updateTitles(listOf(olderSectionHeaderText))
    }

    /**
     * An isInitialLoad of null counts as false: only the item lists are updated, and the section layout
     * is left as it is.
     */
    fun updateAlertsList(alerts: List<AlertDetail>, isInitialLoad: Boolean?) {
        viewModelScope.launch {
            val todayList = arrayListOf<AlertDetail>()
            val olderList = arrayListOf<AlertDetail>()
            alerts.forEach {
                // An isTodayAlert of null or false puts the alert in the older group.
                if (it.isTodayAlert() == true)
                    todayList.add(it)
                else
                    olderList.add(it)
            }
            if (isInitialLoad == true) {
                rebuildAdapters()
                // A group's header and list are added only when that group has alerts, with the
                // header always ahead of its list.
                if (todayList.size > 0) {
                    getConcatAdapter().addAdapter(todaySection)
                    getConcatAdapter().addAdapter(todayAlertList)
                }
                if (olderList.size > 0) {
                    getConcatAdapter().addAdapter(olderSection)
                    getConcatAdapter().addAdapter(olderAlertList)
                }
            }
            todayAlertList.addData(todayList)
            // onDataLoaded belongs to the base class; the older alerts go through it because
            // olderAlertList is the page adapter returned by getAdapter.
            onDataLoaded(olderList)
        }
    }

    override fun getAdapter(): PageAdapter<AlertDetail> {
        return olderAlertList
    }

    /**
     * A full page means more may follow: with a page size of 50, a reported count of 50 gives true
     * and 49 gives false.
     */
    override fun hasMorePages() = totalCount >= getPageSize()

    override fun getPageSize(): Int = 50

    fun applyFilters(selectedFilters: HashMap<String, Any>) {
        this.selectedFilters = selectedFilters
        // the date range's end time is not counted as a separate filter
        filterCount.value = if (selectedFilters.containsKey("end_time"))
            this.selectedFilters.size - 1
        else this.selectedFilters.size
        filterApplied.value = true
        refresh()
    }

    override fun loadData(pageStart: Int, pageEnd: Int, isRefreshing: Boolean) {
        // The request runs on Dispatchers.Default, and totalCount is written from the repository
        // callback.
        viewModelScope.launch(Dispatchers.Default) {
            val request = AlertDataRequestModel(selectedDate, pageStart, pageEnd, selectedFilters, alertId)
            alertsAndSubscriptionRepository.fetchAlertList(request, isRefreshing) {
                totalCount = it
            }
        }
    }
}
