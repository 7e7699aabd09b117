/*
 * Shows a paged, filterable list of service reminders with status tabs, a debounced search box,
 * swipe-to-refresh, an expiry banner and a per-item action menu. The fragment asks
 * MaintenanceViewModel to fetch data, and the results come back two ways: through LiveData
 * observers, and through EventBus events whose page is handed back to the view model. The list is
 * reloaded by tab changes, search text, pull-to-refresh, deletes and a sticky update event. For
 * each reload the loader is shown and pagination is reset before the fetch. The bus is registered
 * in onCreateView and unregistered in onDestroyView, so subscribers run only while the view
 * exists.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.R
import com.ixlevio.common.base.PaginatedResponseModel
import com.ixlevio.common.customviews.powermenu.ActionCallback
import com.ixlevio.common.widget.CustomTabsBar
import com.ixlevio.common.widget.dialog.ConfirmationDialog
import com.ixlevio.common.widget.dialog.DialogListener
import com.ixlevio.core.Resource
import com.ixlevio.core.analytics.AnalyticsTracker
import com.ixlevio.core.analytics.AnalyticsEvents
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.landing.config.FeatureFlags
import com.ixlevio.core.shared.fragment.BaseListFragment
import com.ixlevio.databinding.FragmentMaintenanceBinding
import com.ixlevio.events.ReminderActionEvent
import com.ixlevio.landing.landingdashboard.tabs.FilterAdapterListener
import com.ixlevio.maintenanceReminders.adapters.FilterTabsAdapter
import com.ixlevio.maintenanceReminders.models.CountModel
import com.ixlevio.maintenanceReminders.models.MaintenanceReminderEvent
import com.ixlevio.maintenanceReminders.models.ReminderStatus
import com.ixlevio.maintenanceReminders.models.RemindersCountModel
import com.ixlevio.maintenanceReminders.models.ServiceReminder
import com.ixlevio.maintenanceReminders.viewModel.MaintenanceViewModel
import com.ixlevio.auth.permission.PermissionChecker
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements FilterAdapterListener so that FilterTabsAdapter can call back into onFilterSelected
 * when a tab is tapped.
 */
class MaintenanceFragment : BaseListFragment(), FilterAdapterListener {
    init {
        // Injection runs at construction, so activityNavigator is set before any navigation method
        // can be reached from the view.
        AppInjector.getInstance().getComponent().inject(this)
    }

    companion object {
        fun newInstance(): MaintenanceFragment {
            return MaintenanceFragment()
        }

        /**
         * Gives true only when all three checks pass; a null from either permission source gives
         * false because each is compared with == true.
         */
        fun hasMaintenancePermission(): Boolean {
            return PermissionChecker.getNavigationTabsPermissions().value?.maintenance == true &&
                PermissionChecker.getMaintenancePermissions()?.isReadable == true &&
                FeatureFlags.getInstance().isEnabled("maintenance_module")
        }
    }

    /**
     * The view model outlives the view, so its LiveData can keep observers across view recreation;
     * the hasObservers checks below depend on that.
     */
    private val viewModel: MaintenanceViewModel by viewModels()
    lateinit var binding: FragmentMaintenanceBinding
    private lateinit var customTabsBar: CustomTabsBar
    private var tabsAdapter: FilterTabsAdapter? = null
    /**
     * Read only in observeCount, so setting it affects only later registrations, not an observer
     * that already exists.
     */
    private var subscriptionBannerDismissed = false
    /**
     * Holds the pending debounced search, so the next keystroke or onDestroyView can cancel it.
     */
    private var searchJob: Job? = null

    @Inject
    lateinit var activityNavigator: ActivityNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMaintenanceBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        // binding is inflated on the line above, so a sticky event delivered during registration
        // can already reach its views.
        ViewUtils.registerEventBus(this)
        return setupUI(inflater, container, R.layout.fragment_document_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and observers are all wired before the first fetch at the end of this method.
        setupFilterTabs()
        setupSearchView()
        setupRecyclerView()

        observeLoadMore()
        observeRefreshing()
        observeLoading()
        setupRefresh()

        observeReminderClick()
        observeCount()
        observeRemindersCount()
        observeFilterChanges()
        observeReminderList()

        // reloadReminders fills the list; fetchCounts feeds countLiveData, which drives the expiry
        // banner.
        reloadReminders()
        viewModel.fetchCounts()
        viewModel.fetchSubscription()
    }

    private fun observeFilterChanges() {
        // Skips registration when the view model's LiveData still holds an observer from an
        // earlier view.
        if (!viewModel.filterChanges.hasObservers()) {
            viewModel.filterChanges.observe(
                viewLifecycleOwner,
                Observer { applyFilterStatus(it) },
            )
        }
    }

    /**
     * The badge counts filter kinds, not values: a status filter alone gives 1, status plus type
     * gives 2, and neither hides the badge.
     */
    private fun applyFilterStatus(allFilters: Boolean) {
        val statusFilter = viewModel.getStatusFilters()
        val typeFilter = viewModel.getTypeFilters()

        if (statusFilter.isNullOrEmpty() && typeFilter.isNullOrEmpty()) {
            ViewUtils.hide(binding.filtersCountTv)
            return
        }

        var totalFilters = 0
        if (!statusFilter.isNullOrEmpty()) totalFilters++
        if (!typeFilter.isNullOrEmpty()) totalFilters++

        ViewUtils.show(binding.filtersCountTv)
        binding.filtersCountTv.text = totalFilters.toString()
    }

    private fun observeLoading() {
        viewModel.loaderLiveData.observe(viewLifecycleOwner, Observer { hideLoader(it) })
    }

    /**
     * Any emission hides the loader; only reloadReminders shows it again.
     */
    private fun hideLoader(loading: Boolean?) {
        ViewUtils.hide(binding.llLoader)
    }

    private fun observeRefreshing() {
        viewModel.refreshingLiveData.observe(viewLifecycleOwner, Observer { stopRefreshing(it) })
    }

    /**
     * Any emission stops the spinner; onRefresh is the only place that starts it.
     */
    private fun stopRefreshing(refreshing: Boolean?) {
        binding.swipeRefresh.isRefreshing = false
    }

    private fun observeLoadMore() {
        viewModel.loadMoreLiveData.observe(viewLifecycleOwner, Observer { showLoadMore(it) })
    }

    private fun showLoadMore(visible: Boolean) {
        ViewUtils.setVisible(binding.loadMoreProgress, visible)
    }

    private fun observeReminderList() {
        viewModel.emptyListLiveData.observe(
            viewLifecycleOwner,
            Observer { showEmptyMessage(it) },
        )
    }

    /**
     * An empty-list update also ends the loader shown by reloadReminders, then switches between
     * the list and the empty layout.
     */
    private fun showEmptyMessage(visible: Boolean) {
        ViewUtils.hide(binding.llLoader)
        updateEmptyState(visible)
    }

    private fun observeRemindersCount() {
        // Observed with the fragment as owner, so the observer lives past the view; the
        // hasObservers check keeps a rebuilt view from adding a second one.
        if (!viewModel.remindersCountLiveData.hasObservers()) viewModel.remindersCountLiveData.observe(
            this,
            Observer { updateRemindersCount(it) },
        )
    }

    private fun updateRemindersCount(model: RemindersCountModel) {
        // The safe call makes this a no-op while tabsAdapter is null, before setupFilterTabs
        // assigns it or after onDestroyView clears it.
        tabsAdapter?.setCounts(viewModel.countItems(model))
    }

    private fun observeReminderClick() {
        viewModel.reminderClickLiveData.observe(viewLifecycleOwner, Observer { onReminderItemClick(it) })
    }

    private fun onReminderItemClick(reminder: ServiceReminder) {
        // Reminders that are not completed open the detail dialog instead of a service record.
        if (reminder.status != ReminderStatus.COMPLETED.value) {
            showReminderDialog(reminder)
        } else {
            // Completed reminders open their service record
            openServiceRecord(reminder, "ACTION_VIEW_DETAILS")
        }
    }

    /**
     * The pending reminder is read and cleared before dispatch, so each menu action uses it at
     * most once. The analytics event is still tracked when it is null, and an action matching no
     * branch leaves eventName null.
     */
    private val itemActionListener = ActionCallback<ReminderActionEvent> { position, reminderActionEvent ->
        val reminder = viewModel.pendingReminder
        viewModel.clearPendingReminder()

        var eventName: String? = null
        when {
            "SERVICE_REMINDER_VIEW_DETAILS".equals(reminderActionEvent.getAction(), ignoreCase = true) -> {
                // A completed reminder opens its service record for viewing; any other non-null
                // reminder opens the dialog, and a null reminder opens nothing.
                if (reminder != null && reminder.status == ReminderStatus.COMPLETED.value) {
                    openServiceRecord(reminder, "ACTION_VIEW_DETAILS")
                } else {
                    reminder?.let { current -> showReminderDialog(current) }
                }
                eventName = AnalyticsEvents.serviceReminderViewDetails()
            }

            "SERVICE_REMINDER_EDIT".equals(reminderActionEvent.getAction(), ignoreCase = true) -> {
                if (reminder != null) {
                    openServiceRecord(reminder, "ACTION_EDIT")
                }
                eventName = AnalyticsEvents.serviceReminderEdit()
            }

            "SERVICE_REMINDER_DELETE".equals(reminderActionEvent.getAction(), ignoreCase = true) -> {
                // Deletion targets the linked service record's id, not the reminder's id, and runs
                // only when both that id and the title are known.
                val recordId = reminder?.serviceRecord?.id
                val title = reminder?.title
                if (recordId != null && title != null) {
                    showDeleteConfirmation(title, recordId)
                }
                eventName = AnalyticsEvents.serviceReminderDelete()
            }

            "SERVICE_REMINDER_VIEW_SCHEDULE".equals(reminderActionEvent.getAction(), ignoreCase = true) -> {
                val scheduleId = reminder?.serviceScheduleId
                val truckId = reminder?.truckId

                // Navigation needs both ids; if either is missing, only the analytics event is
                // logged.
                if (scheduleId != null && truckId != null) {
                    openServiceSchedule(scheduleId, truckId)
                }
                eventName = AnalyticsEvents.serviceReminderViewSchedule()
            }

            "SERVICE_REMINDER_MARK_AS_COMPLETE".equals(reminderActionEvent.getAction(), ignoreCase = true) -> {
                eventName = AnalyticsEvents.serviceReminderMarkComplete()
                reminder?.let { current -> openServiceRecord(current, "ACTION_SERVICE_REMINDER_DETAILS") }
            }
        }
        // Runs after every branch, so the screen name is logged even when the action did nothing.
        AnalyticsTracker.logEvent(getScreenName(), eventName)
    }

    /**
     * Builds the extras for the service record screen; type is one of the action strings passed in
     * by the callers above.
     */
    private fun openServiceRecord(reminder: ServiceReminder, type: String) {
        val bundle = Bundle().apply {
            putString("category", requireContext().getString(R.string.service_record))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_REMINDER_ITEM")
            putString("KEY_ACTION", type)
            var serviceRecordFound = false
            // Prefers the service record id. For example, a reminder with record 42 and id 7 sends
            // only 42, a reminder with no record sends 7, and if both are null neither key is
            // added.
            reminder.serviceRecord?.id?.let {
                putInt("KEY_SERVICE_RECORD", it)
                serviceRecordFound = true
            }
            if (!serviceRecordFound) {
                reminder.id?.let {
                    putInt("key_service_reminder_id", it)
                }
            }
        }
        activityNavigator.openServiceRecordScreen(context, bundle)
    }

    private fun showReminderDialog(reminder: ServiceReminder) {
        DialogReminderDetail.newInstance(reminder)
            .show(
                childFragmentManager,
                "SERVICE_REMINDER_DIALOG",
            )
    }

    private fun openServiceSchedule(scheduleId: Int, truckId: Long) {
        // Uses context?, so a detached fragment puts a null category, while requireContext on the
        // navigation call requires the fragment to be attached.
        val bundle = Bundle().apply {
            putString("category", context?.getString(R.string.service_schedule))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_RECORD_DETAILS")
            putInt("schedule_id", scheduleId)
            putLong("truck_id", truckId)
        }
        activityNavigator.openServiceScheduleScreen(requireContext(), bundle)
    }

    private fun setupFilterTabs() {
        // tabsAdapter stays null until this block runs, and the count updates skip through their
        // safe call until then.
        lifecycleScope.launch {
            customTabsBar = CustomTabsBar(requireContext(), binding.filterTabsLl)
            tabsAdapter = FilterTabsAdapter(viewModel.getTabs(), customTabsBar, this@MaintenanceFragment)
            // Position 1 matches the branch of onFilterSelected that clears the status filter.
            tabsAdapter?.selectTab(1)
        }
    }

    override fun onFilterSelected(position: Int) {
        // The positions map to no filter, completed, upcoming and overdue; any other position
        // leaves both the filter and the list as they are.
        when (position) {
            1 -> {
                viewModel.setStatusFilter(null)
                reloadReminders()
            }

            2 -> {
                viewModel.setStatusFilter(ReminderStatus.COMPLETED.value)
                reloadReminders()
            }

            3 -> {
                viewModel.setStatusFilter(ReminderStatus.UPCOMING.value)
                reloadReminders()
            }

            4 -> {
                viewModel.setStatusFilter(ReminderStatus.OVERDUE.value)
                reloadReminders()
            }
        }
    }

    private fun updateEmptyState(hasNoReminders: Boolean) {
        // There are two empty layouts and the flag picks one; the other is always hidden, and the
        // list is visible exactly when the chosen layout is not.
        if (viewModel.isServiceRecordsEnabled()) {
            ViewUtils.hide(binding.noReminderLayout.root)
            ViewUtils.setVisible(binding.noServiceReminderLayout.root, hasNoReminders)
            ViewUtils.setVisible(binding.serviceReminderRv, !hasNoReminders)
            binding.noServiceReminderLayout.noDataHeadingTv.text = getString(R.string.no_reminder_no_service_records)
            binding.noServiceReminderLayout.noDataSubHeadingTv.text = getString(R.string.add_service_records_text)
        } else {
            ViewUtils.hide(binding.noServiceReminderLayout.root)
            ViewUtils.setVisible(binding.noReminderLayout.root, hasNoReminders)
            ViewUtils.setVisible(binding.serviceReminderRv, !hasNoReminders)
            binding.noReminderLayout.noDataHeadingTv.text = getString(R.string.no_reminder_found)
            ViewUtils.hide(binding.noReminderLayout.noDataSubHeadingTv)
        }
    }

    override fun getBindingRootView(): View {
        return binding.root
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(binding.root.context)
        binding.serviceReminderRv.layoutManager = layoutManager
        ViewUtils.show(binding.serviceReminderRv)
        // Menu actions from list items are routed to itemActionListener, and the scroll listener
        // uses this layout manager to drive paging.
        binding.serviceReminderRv.adapter = viewModel.reminderAdapter(itemActionListener)
        binding.serviceReminderRv.addOnScrollListener(viewModel.scrollListener(layoutManager))
    }

    private fun setupRefresh() {
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    private fun reloadReminders() {
        ViewUtils.show(binding.llLoader)
        // Pagination is reset before the fetch so the reload starts from the first page rather
        // than appending to the current one.
        viewModel.resetPagination()
        viewModel.fetchReminders()
    }

    private fun onRefresh() {
        // A refresh during a load is dropped, and the spinner that the gesture started is cleared.
        if (viewModel.isLoading()) {
            binding.swipeRefresh.isRefreshing = false
            return
        }
        binding.swipeRefresh.isRefreshing = true
        reloadReminders()
    }

    private fun observeCount() {
        // Registers once per fragment, and not at all after the banner has been dismissed.
        if (!subscriptionBannerDismissed && !viewModel.countLiveData.hasObservers()) {
            viewModel.countLiveData.observe(this, Observer { onCountReceived(it) })
        }
    }

    private fun onCountReceived(resource: Resource<CountModel>) {
        // A resource without data or count leaves the banner as it is.
        resource.data?.count?.let { updateSubscriptionExpiry(it) }
    }

    private fun updateSubscriptionExpiry(vehicleCount: Int) {
        // With a count of 3, the formatted message embeds 3 and the expired text, and only that
        // expired text is colored.
        if (vehicleCount > 0) {
            ViewUtils.show(binding.subscriptionExpiryLl)
            val expired = getString(R.string.expired_text)
            val expiredText = ViewUtils.formatExpiredText(expired)
            val text = getString(R.string.subscription_expire_text, vehicleCount, expiredText)
            // Case-insensitive search from the start of the string, so the span covers the first
            // occurrence.
            val expiredIndex = text.indexOf(expiredText, 0, true)
            val expiredTextColor = resources.getColor(R.color.stopped_color)
            val spannableString = SpannableString(text).apply {
                setSpan(
                    ForegroundColorSpan(expiredTextColor),
                    expiredIndex,
                    expiredIndex + expiredText.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                )
            }
            binding.subscriptionExpiryTv.text = spannableString
            // The click listeners are set again on each positive count, replacing the earlier
            // ones.
            binding.viewAllButton.setOnClickListener { openServiceScheduleList(it) }
            binding.dismissButton.setOnClickListener { dismissSubscriptionBanner(it) }
        } else {
            ViewUtils.hide(binding.subscriptionExpiryLl)
        }
    }

    private fun openServiceScheduleList(view: View) {
        val bundle = Bundle().apply {
            putString("category", getString(R.string.service_schedule))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_RECORD_LIST")
        }
        activityNavigator.openServiceScheduleScreen(requireContext(), bundle)
    }

    private fun dismissSubscriptionBanner(view: View) {
        ViewUtils.hide(binding.subscriptionExpiryLl)
        // The flag is read only in observeCount, when that observer is first registered.
        subscriptionBannerDismissed = true
    }

    private fun setupSearchView() {
        binding.searchView.queryHint = getString(R.string.search_reminder_text)

        ViewUtils.expandSearchView(binding.searchView)
        ViewUtils.setSearchInputFocusable(binding.searchView)

        val searchEditText = ViewUtils.getSearchEditText(binding.searchView)

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending job. Typing "oil" within 500 ms gives a
                // single reload for "oil", not one for each letter.
                searchJob?.cancel()
                // Debounce the search input before querying
                searchJob = lifecycleScope.launch {
                    delay(500L)
                    // The query is stored before reloadReminders, so the first-page fetch uses the
                    // new text.
                    viewModel.updateSearchQuery(s.toString())
                    reloadReminders()
                }
            }
        })
    }

    private fun showDeleteConfirmation(title: String, id: Int) {
        ConfirmationDialog(
            requireContext(),
            "",
            getString(R.string.delete_service_record_title),
            getString(R.string.delete),
            getString(R.string.cancel_text),
            object : DialogListener {
                override fun onConfirm() {
                    // Confirming passes the title along for the success toast and the id for the
                    // delete call.
                    deleteServiceReminder(title, id)
                }

                override fun onCancel() {
                    // do nothing
                }
            },
        )
    }

    private fun deleteServiceReminder(title: String, id: Int) {
        // Observed with the fragment as owner; if the view model hands back the same LiveData
        // again, the hasObservers check stops a duplicate result handler.
        val removeLiveData = viewModel.removeReminder(id)
        if (!removeLiveData.hasObservers()) {
            removeLiveData.observe(this, Observer { handleDeleteResult(title, it) })
        }
    }

    private fun handleDeleteResult(title: String, resource: Resource<Boolean>) {
        // Resets the view model's loader flag whatever the result.
        viewModel.showLoaderLiveData.value = false
        // Data and error are checked separately, so a resource carrying both reloads the list,
        // shows the success toast and shows the error toast.
        if (resource.data != null) {
            reloadReminders()
            ToastUtils.showToast(getString(R.string.deleted_message, title))
        }
        resource.error?.let { ToastUtils.showToast(it.message) }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMaintenanceReminderEvent(event: MaintenanceReminderEvent) {
        // Sticky, so an update posted while this fragment was not registered is delivered at
        // registration; removing it stops it from replaying on the next registration.
        if (event.message == "update_reminder_list" && event.source == MaintenanceReminderEvent.ReminderSource.MAINTENANCE_FRAGMENT) {
            reloadReminders()
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedReminderEvent(event: MaintenanceReminderEvent) {
        if (event.message == "reminder_list_received") {
            if (event.source != MaintenanceReminderEvent.ReminderSource.MAINTENANCE_FRAGMENT) return
            @Suppress("UNCHECKED_CAST")
            val response = event.`object` as PaginatedResponseModel<ServiceReminder>
            viewModel.setReminders(response.data)
            // A true hasMore asks the view model's pages to refresh; a null or false hasMore does
            // nothing more.
            if (response.hasMore == true) {
                viewModel.getPages()?.refresh()
            }

            viewModel.updateReminders(response.data)
        }
    }

    override fun getScreenName() = "Maintenance Fragment"

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops bus events from reaching a destroyed view, and cancelling the
        // job stops a pending search from reloading it.
        ViewUtils.unregisterEventBus(this)
        searchJob?.cancel()
        tabsAdapter = null
    }

    override fun onPageSelected(position: Int) {}

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The fragment has its own search view; the safe call leaves a menu without this item
        // unchanged.
        menu.findItem(R.id.action_search)?.isVisible = false
    }
}
