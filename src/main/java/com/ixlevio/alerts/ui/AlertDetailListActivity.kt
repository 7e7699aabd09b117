/*
 * Pages one alert's occurrences into a list whose adapter, scroll paging, empty state and loading
 * state all come from AlertDetailListViewModel. AlertFilterViewModel loads the filters, and each
 * change of its filter state rebuilds a row of buttons, one per filter. Each time the filter nav
 * host returns to its start page, the filter view model's choices are merged into one map. That
 * map goes to the list view model only if it differs from the filters already applied. Pages and
 * errors arrive as AlertListEvents through EventBus on the main thread, from onCreate until
 * onDestroy.
 */
package com.ixlevio.alerts.ui

import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.R
import com.ixlevio.alerts.viewmodel.AlertDetailListViewModel
import com.ixlevio.alerts.viewmodel.AlertFilterViewModel
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterField
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterType
import com.ixlevio.alertsAndSubscriptions.model.AlertListEvents
import com.ixlevio.common.base.ListDataWrapper
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.ActivityAlertDetailListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The occurrences of one alert, paged, in "Today" and "Older" sections. Each filter button opens
 * AlertFilterSearchFragment over the list; back on the empty start page the chosen filters apply.
 */
class AlertDetailListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAlertDetailListBinding
    private lateinit var navController: NavController
    /**
     * Activity-scoped, so the loaded pages and applied filters outlive a configuration change.
     */
    private val viewModel by viewModels<AlertDetailListViewModel>()
    private val filterViewModel by viewModels<AlertFilterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertDetailListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val layoutManager = LinearLayoutManager(this)
        binding.alertDetailList.layoutManager = layoutManager
        binding.alertDetailList.adapter = viewModel.getConcatAdapter()
        binding.alertDetailList.addOnScrollListener(viewModel.createScrollListener(layoutManager))
        viewModel.filterCount.observe(this) {
            binding.filterCount.text = it.toString()
            // The badge hides at zero; with 2 filters it shows "2".
            binding.filterCount.isVisible = it > 0
        }
        // The loader shows while initialLoadingLiveData is false and hides once it turns true.
        viewModel.initialLoadingLiveData.observe(this) { binding.loader.isVisible = !it }
        // Needs both the empty flag and an adapter with zero items, so a stale flag never covers
        // rows already shown.
        viewModel.emptyLiveData.observe(this) { binding.emptyState.isVisible = it && viewModel.getConcatAdapter().itemCount == 0 }
        // Paired with unregister in onDestroy, so events still arrive while the activity is
        // stopped.
        EventBus.getDefault().register(this)
        // The cast throws if filter_host does not hold a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.filter_host) as NavHostFragment).navController
        // NavController calls a new listener at once with the current destination, so
        // onFiltersClosed also runs at startup; each later return to the start page re-applies
        // filters.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.alertFilterStartFragment) onFiltersClosed()
        }
        filterViewModel.filterStateLiveData.observe(this) { showFilterOptions() }
        // Both view models read the same KEY_ALERT_ID extra; a missing extra gives 0.
        filterViewModel.selectedFilterId = intent.getLongExtra(ActivityNavigator.KEY_ALERT_ID, 0)
        // Runs on every creation, including after rotation, unlike the block below.
        filterViewModel.loadFilters()
        // The list view model survives recreation, so the titles, alert id and first load are set
        // only on a fresh start.
        if (savedInstanceState == null) {
            viewModel.setSectionTitles()
            viewModel.alertId = intent.getLongExtra(ActivityNavigator.KEY_ALERT_ID, 0)
            viewModel.refresh()
        }
    }

    /**
     * Returns early until alertFilters has loaded.
     */
    private fun showFilterOptions() {
        val filters = filterViewModel.alertFilters ?: return
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        binding.filterOptions.removeAllViews()
        // The date range has no AlertFilterField of its own, so one is built with the localized
        // title, no autocomplete or filtering id, and single select.
        filters.dateTimeRange?.let { addFilterOption(AlertFilterField(getString(R.string.date_range), null, null, false), AlertFilterType.DATE_RANGE_FILTER) }
        filters.vehicleFilter?.let { addFilterOption(it, AlertFilterType.VEHICLE_FILTER) }
        // Buttons appear in this order: date range, vehicle, then the other filters in list order.
        filters.otherFilters?.forEach { addFilterOption(it, AlertFilterType.OTHER_FILTER) }
    }

    /**
     * Each button navigates inside filter_host to the search page, passing its filter's fields as
     * arguments; the type travels as a Serializable enum.
     */
    private fun addFilterOption(filter: AlertFilterField, type: AlertFilterType) {
        binding.filterOptions.addView(Button(this).apply {
            text = filter.displayName
            setOnClickListener {
                navController.navigate(R.id.alertFilterSearchFragment, bundleOf(
                    "display_name" to filter.displayName, "autocomplete_id" to filter.autoCompleteId, "filter_type" to type,
                    "is_multi_select" to filter.isMultiSelect, "filtering_id" to filter.filteringId,
                ))
            }
        })
    }

    /** Applies the date range, vehicle and other filters chosen on the filter pages, if they changed. */
    private fun onFiltersClosed() {
        // Also runs at startup through the listener in onCreate, so the title is set from the
        // intent before any filter is chosen.
        title = intent.getStringExtra(ActivityNavigator.KEY_ALERT_NAME)
        // Example: filterParams {a=1, b=null} and vehicleSelections {null=x, v=y} give {a=1, v=y};
        // vehicle entries are written last, so they win on a shared key.
        val filters = HashMap<String, Any>()
        filterViewModel.filterParams.forEach { (key, value) -> value?.let { filters[key] = it } }
        filterViewModel.vehicleSelections.forEach { (key, value) -> key?.let { filters[it] = value } }
        // HashMap equality compares entries, so opening and closing the filters without changes
        // triggers no reload.
        if (filters != viewModel.selectedFilters) viewModel.applyFilters(filters)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The type of data depends on the message: a ListDataWrapper of AlertDetail for a page, a
     * String or a Throwable for failures. The as? casts give a null message for any other type,
     * and unknown messages are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertListEvent(event: AlertListEvents) {
        when (event.message) {
            "alert_detail_list_received" -> (event.data as ListDataWrapper<AlertDetail>).let {
                // isInitialLoad is passed through so the view model can tell a first page from a
                // following one.
                viewModel.updateAlertsList(it.list, it.isInitialLoad)
            }
            "alert_list_received_failed" -> {
                // AlertListFragment also handles this message while it is resumed and registered.
                binding.loader.isVisible = false
                ToastUtils.showErrorToast(event.data as? String)
            }
            "alert_filters_received_failed" -> ToastUtils.showErrorToast((event.data as? Throwable)?.message)
        }
    }
}
