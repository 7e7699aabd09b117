/*
 * Holds the state of the alert filter screen: the filter definitions fetched from the repository,
 * the chosen date range and the vehicle selections per screen type. loadFilters fetches the
 * definitions once, and getDataOptions reads the date options from them, so selectFilterOption
 * depends on them being loaded. Choosing a preset date option goes through applyDateRange, which
 * records the choice on alertFilters, writes start_time and end_time into filterParams and signals
 * filterChangedLiveData. Choosing the last option instead posts its range to dateRangeLiveData.
 * setAllVehicleSelected fills vehicleSelections, which is sent with each filter list search.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterListResponse
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterType
import com.ixlevio.alertsAndSubscriptions.model.AlertFilters
import com.ixlevio.alertsAndSubscriptions.model.FilterDataOption
import com.ixlevio.alertsAndSubscriptions.model.FilterListDataModel
import com.ixlevio.alerts.AlertFilterMode
import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.model.DateRangePair
import com.ixlevio.core.view.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class AlertFilterViewModel : ViewModel() {

    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    var enabled: Boolean = false
    var selectedIndex: Int? = 0
    var loaderLiveData = MutableLiveData<Boolean>()
        private set
    val filterStateLiveData = MutableLiveData<Boolean>()
    val applyLiveData = MutableLiveData<Boolean>()
    var selectedFilterParams = HashMap<String, Any>()
        private set
    /**
     * Values may be null: a date range with no start or end stores null under its key.
     */
    var filterParams = HashMap<String, Any?>()
        private set
    var alertFilters: AlertFilters? = null
    var filterType = AlertFilterType.OTHER_FILTER
    var selectedFilterId: Long? = null
    val vehicleSelections = HashMap<String?, ArrayList<Long>>()
    var filterMode: AlertFilterMode = AlertFilterMode.NONE
    val dateRangeLiveData = MutableLiveData<DateRangePair<Long?, Long?>>()
    private val _filterChangedLiveData = MutableLiveData<Boolean>()
    /**
     * Exposed read-only; only applyDateRange and notifyFilterChanged set it.
     */
    val filterChangedLiveData: LiveData<Boolean>
        get() = _filterChangedLiveData
    @Inject lateinit var alertsAndSubscriptionRepository: AlertSubscriptionRepository

    fun selectFilterOption(index: Int?) {
        // The lambda parameter shadows the selectedIndex property, which this method leaves
        // unchanged; a null index does nothing.
        index?.let { selectedIndex ->
            val isCustomOptionSelected = selectedIndex == getDataOptions()?.lastIndex
            if (isCustomOptionSelected) {
                val selectedFilterOption = getDataOptions()?.get(selectedIndex)
                val startTime = selectedFilterOption?.startTime?.let {
                    ViewUtils.convertTime(it)
                }
                val endTime = selectedFilterOption?.endTime?.let {
                    ViewUtils.convertTime(it)
                }
                dateRangeLiveData.value = DateRangePair(startTime, endTime)
            } else {
                // If no options are loaded, lastIndex is null, so this branch runs and applies a
                // null title and range.
                val title = getDataOptions()?.get(selectedIndex)?.key
                val startTime = getDataOptions()?.get(selectedIndex)?.startTime
                val endTime = getDataOptions()?.get(selectedIndex)?.endTime
                applyDateRange(title, startTime, endTime)
            }
        }
    }

    fun applyDateRange(selectedItemTitle: String?, startDate: Long?, endDate: Long?) {
        alertFilters?.dateTimeRange?.selectedItemTitle = selectedItemTitle
        alertFilters?.dateTimeRange?.selectedDateRange =
                DateRangePair(startDate, endDate)
        filterParams["start_time"] = startDate
        filterParams["end_time"] = endDate
        _filterChangedLiveData.value = true
    }

    fun loadFilters() {
        // Filters are fetched only once, and a null selectedFilterId skips the fetch.
        if (alertFilters == null) {
            selectedFilterId?.let {
                alertsAndSubscriptionRepository.fetchAlertFilters(it) { filters ->
                    alertFilters = filters
                    filterStateLiveData.value = false
                }
            }
        }
    }

    fun fetchFilterList(search: String?, alertFiltersListResponseCallback: (Resource<AlertFilterListResponse>) -> Unit) {
        loaderLiveData.value = true
        alertsAndSubscriptionRepository.fetchAlertFilterList(
                search,
                vehicleSelections
        ) {
            alertFiltersListResponseCallback(it)
            // The loader is cleared only after the caller's callback has run.
            loaderLiveData.value = false
        }

    }

    suspend fun setAllVehicleSelected(screenType: String?, list: List<FilterListDataModel>?) {
        withContext(Dispatchers.Default) {
            val vehicleSelection = arrayListOf<Long>()
            list?.let { filterList ->
                filterList.forEach {
                    // Entries without a filterId are skipped; a null list leaves vehicleSelections
                    // unchanged, while an empty list stores an empty selection.
                    val id = it.filterId ?: return@forEach
                    vehicleSelection.add(id)
                }
                vehicleSelections[screenType] = vehicleSelection
            }
        }
    }

    fun notifyFilterChanged(isEnabled: Boolean) {
        _filterChangedLiveData.value = isEnabled
    }

    fun getDataOptions(): List<FilterDataOption>? {
        return alertFilters?.dateTimeRange?.dataOptions
    }
}
