/*
 * Shows a searchable, selectable list of options for one alert filter or subscription field, with
 * the "filter_type" argument choosing where the options come from and where the chosen values go.
 * setupContent starts loading from one of three sources: the view model's date-range options, the
 * subscription view model's entity list, or a server fetch keyed by "autocomplete_id". Each source
 * ends in populateList, which builds the adapter once and wires up search and the submit button.
 * Submitting, by the button or by a single pick through buttonEnableObserver, runs
 * getSelectedItems, which stores the selection in the shared view models and calls
 * notifyFilterChanged(true). The date-range route instead launches a picker through
 * dateRangeLiveData, and dateRangeLauncher applies what it returns.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.R
import com.ixlevio.alerts.AlertFilterMode
import com.ixlevio.alerts.ui.FilterListAdapter
import com.ixlevio.alerts.viewmodel.AlertFilterViewModel
import com.ixlevio.alerts.viewmodel.CreateSubscriptionNavViewModel
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterType
import com.ixlevio.alertsAndSubscriptions.model.FilterListDataModel
import com.ixlevio.core.model.DateRangePair
import com.ixlevio.core.callbacks.ResponseCallback
import com.ixlevio.core.extensions.epochMillisToSeconds
import com.ixlevio.core.extensions.hide
import com.ixlevio.core.extensions.setEnabledState
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.core.extensions.show
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.AlertFilterSearchBinding
import com.ixlevio.datetimepicker.DateTimeRangePickerViewModel
import com.ixlevio.documents.DocumentSearchController
import com.ixlevio.documents.fragments.DocumentSearchFragment
import com.ixlevio.filter.datetime.DateTimeFilterManager
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashSet

/*
1.Fetch data list (from server where needed)
2.Populate list to show in recycler view
Provide search functionality
 */
class AlertFilterSearchFragment : DocumentSearchFragment() {

    /**
     * Nulled in onDestroyView, and every view access goes through ?., so callbacks that arrive
     * after the view is gone do nothing.
     */
    private var binding: AlertFilterSearchBinding? = null
    /**
     * Replaced on every setupSearch call; each instance registers itself as an observer of the
     * view lifecycle.
     */
    private var searchController: DocumentSearchController<FilterListDataModel>? = null
    private var filterAdapter: FilterListAdapter? = null
    /**
     * Nullable and cleared in onDestroyView, so a single-select auto-submit after the view is
     * destroyed is a no-op.
     */
    private var buttonClickListener: View.OnClickListener? =
        View.OnClickListener { onSubmitClick(it) }
    /**
     * Activity-scoped, so selections, filter params and the changed flag outlive this screen and
     * are shared with whichever screen opened it.
     */
    private val filterViewModel: AlertFilterViewModel by activityViewModels()

    /**
     * Scoped to the create-subscription nav graph and resolved lazily, so only the subscription
     * and users branches touch it; that graph must be on the back stack when they do.
     */
    private val subscriptionViewModel: CreateSubscriptionNavViewModel by navGraphViewModels(
        R.id.nav_graph_create_subscription
    )

    /**
     * The adapter calls this with whether the current selection can be submitted. In multi-select
     * mode it only enables or disables the button. In single-select mode a true value submits at
     * once, and a false value is ignored.
     */
    private val buttonEnableObserver = ResponseCallback<Boolean> { enable ->
        if (requireArguments().getBoolean("is_multi_select")) {
            binding?.submitButton?.run {
                setEnabledState(enable, buttonClickListener)
            }
        } else {
            if (enable) {
                buttonClickListener?.onClick(binding?.submitButton)
            }
        }
    }
    /**
     * Registered when the fragment is constructed, as the Activity Result API requires
     * registration before the fragment starts. A cancelled picker changes nothing.
     */
    private val dateRangeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    // Missing extras default to 0 milliseconds.
                    val dateRangeStart =
                        it.getLongExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_START_TIME_IN_MILLIS, 0L)
                    val dateRangeEnd =
                        it.getLongExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_END_TIME_IN_MILLIS, 0L)
                    // The range is stored under the key of the last entry of getDataOptions(),
                    // whichever option was tapped; if there are no options, the key is null.
                    val filterKey = filterViewModel.getDataOptions()?.last()?.key
                    val from = dateRangeStart.epochMillisToSeconds()
                    val to = dateRangeEnd.epochMillisToSeconds()
                    filterViewModel.applyDateRange(filterKey, from, to)
                }
            }
        }
    private var searchTitle: String? = null

    private fun getFilterListData() {
        // Untyped Bundle.get, compared by equality with AlertFilterType constants; the same lookup
        // is repeated throughout the class.
        val filterType = requireArguments().get("filter_type")
        if (filterType == AlertFilterType.DATE_RANGE_FILTER) {
            var dataModelList: MutableList<FilterListDataModel> = mutableListOf()
            lifecycleScope.launch {
                filterViewModel.getDataOptions()?.forEachIndexed { index, filterDataOption ->
                    dataModelList.add(
                        FilterListDataModel(
                            filterId = index.toLong(),
                            displayName = filterDataOption.key
                        )
                    )
                }
                populateList(dataModelList)
            }
        } else if ((filterType == AlertFilterType.ALERT_SUBSCRIPTION_ENTITY) || (filterType == AlertFilterType.USERS_ENTITY)) {
            // Subscription entities and users share one fetch path. The result is written back
            // differently in getSelectedItems.
            getSubscriptionFieldList()
        } else {
            fetchListFromServer()
        }
    }

    /**
     * The shape of the adapter's selection depends on the mode: a single FilterListDataModel for
     * the date range, a list of ids for the other types.
     */
    private fun getSelectedItems() {
        lifecycleScope.launch {
            val item = filterAdapter?.getSelectedItems()
            val filterType = requireArguments().get("filter_type")
            if (filterType == AlertFilterType.DATE_RANGE_FILTER) {
                filterViewModel.selectFilterOption((item as? FilterListDataModel)?.filterId?.toInt())
                // Selecting a date option does not navigate back. The picker opens once
                // dateRangeLiveData emits a non-null value.
                observeDateRange()
            } else if (filterType  == AlertFilterType.VEHICLE_FILTER) {
                // An empty list counts as no selection: the entry for this filtering id is removed
                // and the mode becomes RESET instead of UPDATE.
                val list = (item as? ArrayList<Long>)?.takeIf { it.isNotEmpty() }
                if (list != null) {
                    // Keyed by the "filtering_id" argument, so each filter field keeps its own
                    // vehicle selection.
                    filterViewModel.vehicleSelections[requireArguments().getString("filtering_id")] = list
                    filterViewModel.filterMode = AlertFilterMode.UPDATE
                } else {
                    filterViewModel.vehicleSelections
                        .remove(requireArguments().getString("filtering_id"))
                    filterViewModel.filterMode = AlertFilterMode.RESET
                }
                filterViewModel.notifyFilterChanged(true)
            } else if (filterType == AlertFilterType.OTHER_FILTER) {
                // Elements of any type are accepted here, unlike the Long list for vehicles.
                val list = (item as? ArrayList<*>)?.takeIf { it.isNotEmpty() }
                if (list != null) {
                    filterViewModel.filterParams[requireArguments().getString("filtering_id").orEmpty()] = list
                } else {
                    filterViewModel.filterParams
                        .remove(requireArguments().getString("filtering_id"))
                }
                filterViewModel.notifyFilterChanged(true)
            } else if (filterType == AlertFilterType.ALERT_SUBSCRIPTION_ENTITY) {
                // The raw selection and the multi-select flag are passed along, so single and list
                // selections both go to the subscription view model.
                subscriptionViewModel.saveSelectedSubscriptionEntities(
                    item,
                    requireArguments().getString("filtering_id").orEmpty(),
                    requireArguments().getBoolean("is_multi_select")
                )
                filterViewModel.notifyFilterChanged(true)
            } else if (filterType == AlertFilterType.USERS_ENTITY) {
                subscriptionViewModel.saveSelectedUsersForWebNotifications(
                    item as? ArrayList<Long>
                )
                filterViewModel.notifyFilterChanged(true)
            }
        }
    }

    /**
     * The loader is raised before the request and lowered inside its callback. observeLoading
     * switches the list and loader visibility on this value.
     */
    private fun getSubscriptionFieldList() {
        filterViewModel.loaderLiveData.value = true
        subscriptionViewModel.fetchSelectEntityList(requireArguments().getString("autocomplete_id").orEmpty()) {
            lifecycleScope.launch {
                // A null result leaves the list empty and shows no message, unlike
                // fetchListFromServer, which shows a toast.
                if (it != null) {
                    populateList(it)
                    setDefaultSelectedFilter()
                }
            }
            filterViewModel.loaderLiveData.value = false
        }
    }

    private fun populateList(list: List<FilterListDataModel>) {
        // Returns early when isSafe() is false, so late network callbacks do not touch a detached
        // fragment.
        if (!isSafe()) {
            return
        }
        // The adapter is created only once. A later call with a different list keeps the existing
        // adapter and its data, but it still re-runs search setup and the button state.
        if (filterAdapter == null) {
            binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
            filterAdapter = FilterListAdapter(
                list,
                buttonEnableObserver,
                requireArguments().getBoolean("is_multi_select"),
                FilterListDataModel(
                    filterId = -1,
                    displayName = String.format(
                        getString(R.string.select_all),
                        requireArguments().getString("display_name")
                    )
                ),
                requireArguments().get("filter_type") == AlertFilterType.VEHICLE_FILTER || requireArguments().get(
                    "filter_type"
                ) == AlertFilterType.OTHER_FILTER
            )
            binding?.recyclerView?.adapter = filterAdapter
        }
        setupSearch()
        updateButtonVisibility()
    }

    // Observes only if nothing observes the live data yet
    private fun observeLoading() {
        val liveData = filterViewModel.loaderLiveData
        val owner = viewLifecycleOwner
        // The LiveData lives in the activity-scoped view model, so an observer still attached from
        // another live view also blocks this registration. Observers bound to viewLifecycleOwner
        // are removed when the view is destroyed, so revisiting the screen registers again.
        if (!liveData.hasObservers()) {
            liveData.observe(owner) { isLoading ->
                binding?.loaderLayout?.run {
                    setVisible(isLoading)
                }
                binding?.recyclerView?.run {
                    setVisible(!isLoading)
                }
            }
        }
    }

    private fun observeSelected() {
        val liveData = filterViewModel.filterChangedLiveData
        val owner = viewLifecycleOwner
        if (!liveData.hasObservers()) {
            liveData.observe(owner) { isSelected ->
                if (isSelected) {
                    // The flag and the date range are reset after navigating up because LiveData
                    // replays its last value to new observers. Otherwise the next time this screen
                    // opens it would navigate back at once or relaunch the picker.
                    findNavController().navigateUp()
                    filterViewModel.notifyFilterChanged(false)
                    filterViewModel.dateRangeLiveData.value = null
                }
            }
        }
    }

    private fun observeDateRange() {
        val liveData = filterViewModel.dateRangeLiveData
        val owner = viewLifecycleOwner
        if (!liveData.hasObservers()) {
            // Only a non-null range launches the picker. The range is offered between
            // ALL_TIME_START and now, and the max interval comes from the current alert filters,
            // or 30 when none is set.
            liveData.observe(owner) { dateRange ->
                dateRange?.let {
                    val dateRangeUpdated = filterViewModel.alertFilters?.dateTimeRange
                    ActivityNavigator.launchDateRangePicker(
                        dateRangeLauncher,
                        requireActivity(),
                        it,
                        DateRangePair(DateTimeFilterManager.ALL_TIME_START, System.currentTimeMillis()),
                        dateRangeUpdated?.maxInterval ?: 30,
                        true
                    )
                }
            }
        }
    }

    private fun updateButtonVisibility() {
        // The button is shown only in multi-select mode. It starts enabled only for vehicle and
        // other filters, where submitting nothing clears the stored selection.
        binding?.submitButton?.run {
            setVisible(requireArguments().getBoolean("is_multi_select"))
        }
        binding?.submitButton?.run {
            setEnabledState(
                requireArguments().get("filter_type") == AlertFilterType.VEHICLE_FILTER || requireArguments().get("filter_type") == AlertFilterType.OTHER_FILTER,
                buttonClickListener
            )
        }
    }

    private suspend fun setDefaultSelectedFilter() {
        // Single-select lists get no preselection.
        if (requireArguments().getBoolean("is_multi_select")) {
            val filterType = requireArguments().get("filter_type")
            // Each type reads its previous selection from the same store that getSelectedItems
            // writes to.
            val item: List<*>? = when {
                filterType == AlertFilterType.VEHICLE_FILTER -> {
                    filterViewModel.vehicleSelections[requireArguments().getString("filtering_id")]
                }

                filterType == AlertFilterType.ALERT_SUBSCRIPTION_ENTITY -> {
                    subscriptionViewModel.getFieldValueAsList(requireArguments().getString("filtering_id").orEmpty())
                }

                filterType == AlertFilterType.USERS_ENTITY -> {
                    subscriptionViewModel.getSelectedUsers()
                }

                else -> {
                    filterViewModel.filterParams[requireArguments().getString("filtering_id")] as? ArrayList<*>
                }
            }
            if (item.isNullOrEmpty()) {
                // Nothing previously chosen: no rows are preselected, and the button state matches
                // the initial state from updateButtonVisibility.
                filterAdapter?.setDefaultSelectedItemSet(false)
                binding?.submitButton?.run {
                    setEnabledState(requireArguments().get("filter_type") == AlertFilterType.VEHICLE_FILTER || requireArguments().get("filter_type") == AlertFilterType.OTHER_FILTER, buttonClickListener)
                }
            } else {
                // Previously stored ids become the adapter's preselected set, which requires the
                // stored elements to be Long. The button is enabled because a selection already
                // exists.
                filterAdapter?.setDefaultSelectedItemSet(false, HashSet(item as List<Long>))
                binding?.submitButton?.run {
                    setEnabledState(true, buttonClickListener)
                }
            }
        }
    }

    private fun setupSearch() {
        binding?.searchView?.run {
            show()
        }
        searchTitle = String.format(
            getString(R.string.search_entity),
            requireArguments().getString("display_name")
        )
        // A new controller is built each time. A non-null query turns on adapter search mode and
        // filters by that text; a null query is ignored.
        searchController =
            DocumentSearchController<FilterListDataModel> {
                it?.let {
                    filterAdapter?.searchEnabled = true
                    filterAdapter?.updateSearchQuery(it)
                }
            }.apply {
                setSearchView(binding?.searchView)
                setHint(searchTitle ?: getString(R.string.search_title))
                viewLifecycleOwner.lifecycle.addObserver(this)
            }
    }

    private fun onSubmitClick(view: View) {
        getSelectedItems()
    }

    private fun fetchListFromServer() {
        // Without an "autocomplete_id" argument, nothing is fetched and the list stays empty.
        requireArguments().getString("autocomplete_id")?.let {
            filterViewModel.fetchFilterList(it) { resource ->
                lifecycleScope.launch {
                    val list = resource?.data?.filterDataList
                    if (list != null) {
                        populateList(list)
                        setDefaultSelectedFilter()
                    } else {
                        // A null list shows the error message from the resource.
                        ToastUtils.showToast(resource?.error?.message)
                    }
                }
            }
        }
    }

    override fun setupContent() {
        setTitle(
            title = String.format(
                getString(R.string.select_entity),
                requireArguments().getString("display_name")
            )
        )
        // Loading starts before the observers are registered. The date-range options are built
        // synchronously, so its loader is cleared by hand just below.
        getFilterListData()
        observeSelected()
        observeLoading()
        if (requireArguments().get("filter_type") == AlertFilterType.DATE_RANGE_FILTER) {
            observeDateRange()
            // TO remove the loader
            filterViewModel.loaderLiveData.value = false
            // Search is hidden for the fixed date options, although populateList has already shown
            // it through setupSearch.
            binding?.searchView?.run {
                hide()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent container.
        binding = AlertFilterSearchBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping these references keeps callbacks that outlive the view, such as fetch results
        // and the launcher, from reaching stale views through the ?. chains.
        binding = null
        searchController = null
        buttonClickListener = null
        filterAdapter = null
        searchTitle = null
    }
}
