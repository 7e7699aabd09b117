/*
 * Keeps the reminders list state across configuration changes: the fetched reminders, the paging
 * position, the filters and the adapter it refills. fetchReminders requests one page and only
 * posts it as an event. setReminders reads the page start, so it has to run before Pages.refresh
 * advances it; otherwise a first page would be appended. A new fetch or a reset cancels the
 * request in flight, and every first page also reloads the status counts.
 */
package com.ixlevio.maintenanceReminders.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.R
import com.ixlevio.common.base.PaginatedResponseModel
import com.ixlevio.common.customviews.powermenu.ActionCallback
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.listener.LinearScrollListener
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.events.ReminderActionEvent
import com.ixlevio.landing.config.FeatureFlags
import com.ixlevio.maintenanceReminders.adapters.ServiceReminderAdapter
import com.ixlevio.maintenanceReminders.models.CountModel
import com.ixlevio.maintenanceReminders.models.MaintenanceReminderEvent
import com.ixlevio.maintenanceReminders.models.ReminderStatus
import com.ixlevio.maintenanceReminders.models.RemindersCountModel
import com.ixlevio.maintenanceReminders.models.ServiceReminder
import com.ixlevio.network.callback.ApiCallback
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * The reminders tab: pages of reminders filtered by status tab, search text and the filter screen's
 * task filter. A received page reaches the fragment as a "reminder_list_received" event, which
 * hands it back through [setReminders], [getPages] and [updateReminders].
 */
class MaintenanceViewModel : ViewModel() {
    @Inject
    lateinit var apiService: ApiService

    init {
        // Injection runs in init, so apiService is ready for the first fetch.
        AppInjector.getInstance().getComponent().inject(this)
    }

    val filterChanges = MutableLiveData<Boolean>()
    val loaderLiveData = MutableLiveData<Boolean?>()
    val refreshingLiveData = MutableLiveData<Boolean?>()
    val loadMoreLiveData = MutableLiveData<Boolean>()

    /** True when the list is empty after a load. */
    val emptyListLiveData = MutableLiveData<Boolean>()
    val remindersCountLiveData = MutableLiveData<RemindersCountModel>()
    val reminderClickLiveData = MutableLiveData<ServiceReminder>()
    val countLiveData = MutableLiveData<Resource<CountModel>>()
    val showLoaderLiveData = MutableLiveData<Boolean>()

    /** The reminder whose row menu is open. */
    var pendingReminder: ServiceReminder? = null
        private set

    /**
     * Shared with the scroll listener, which reads hasMore, and with whoever advances it after a
     * page arrives.
     */
    private val pages = Pages()
    /**
     * Every page received so far; the adapter is refilled from this whole list, never from a
     * single page.
     */
    private val reminders = ArrayList<ServiceReminder>()
    /**
     * Kept so a received page can refill the adapter; replaced whenever reminderAdapter is called
     * again.
     */
    private var adapter: ServiceReminderAdapter? = null
    /**
     * The request in flight, kept so that a newer fetch or a reset can cancel it.
     */
    private var remindersCall: Call<List<ServiceReminder>>? = null
    /**
     * Stops the scroll listener from starting a second load while one is running.
     */
    private var loading = false
    /**
     * Matched against ReminderStatus values; anything else, null included, becomes a null status
     * in the request.
     */
    private var statusFilter: String? = null
    private var searchQuery: String? = null

    // Chosen on the filter screen, which is outside this app slice.
    private var statusFilters: List<String>? = null
    private var typeFilters: List<Int>? = null

    /** Where the next page starts; [refresh] moves past a received page that had more behind it. */
    class Pages {
        var start = 0
        var hasMore = false

        fun refresh() {
            // Moves one page forward: from 0 to 20, then to 40.
            start += PAGE_SIZE
            // Lets the scroll listener ask for the following page.
            hasMore = true
        }
    }

    /**
     * Always returns the same instance, so changes made through it reach the next fetch.
     */
    fun getPages(): Pages? = pages

    fun getStatusFilters() = statusFilters

    fun getTypeFilters() = typeFilters

    fun getTabs() = listOf(R.string.reminder_tab_all, R.string.reminder_tab_completed, R.string.reminder_tab_upcoming, R.string.reminder_tab_overdue)

    /** Counts in the order of [getTabs]. */
    fun countItems(model: RemindersCountModel) =
        listOf(model.all, model.completed, model.upcoming, model.overdue).map { it ?: 0 }

    fun isServiceRecordsEnabled() = FeatureFlags.getInstance().isEnabled("service_records")

    fun isLoading() = loading

    fun setStatusFilter(status: String?) {
        statusFilter = status
    }

    fun updateSearchQuery(query: String) {
        // A blank or whitespace-only query is stored as null, so "  " searches the same as no
        // query.
        searchQuery = query.ifBlank { null }
    }

    fun clearPendingReminder() {
        pendingReminder = null
    }

    fun reminderAdapter(listener: ActionCallback<ReminderActionEvent>) =
        ServiceReminderAdapter({ reminderClickLiveData.value = it }, { pendingReminder = it }, listener).also {
            // The adapter is remembered so updateReminders can refill it. It is seeded with the
            // reminders already loaded, so a recreated list shows them without a new fetch. Row
            // clicks go to reminderClickLiveData, and the menu hook records pendingReminder.
            adapter = it
            it.addData(reminders)
        }

    /**
     * Asks for the next page only when more pages exist and no load is running.
     */
    fun scrollListener(layoutManager: LinearLayoutManager) = object : LinearScrollListener(layoutManager, 5) {
        override fun hasMorePages() = pages.hasMore
        override fun isLoading() = loading
        override fun loadMore() = fetchReminders()
    }

    fun resetPagination() {
        // Cancelling first stops the old query's answer from landing after the reset; its
        // cancellation failure is ignored in fetchReminders.
        remindersCall?.cancel()
        pages.start = 0
        pages.hasMore = false
        // Cleared here because the cancelled call's failure callback skips onLoadFinished.
        loading = false
    }

    fun fetchReminders() {
        // Only one page request runs at a time; a new fetch supersedes the old one.
        remindersCall?.cancel()
        loading = true
        // Stays false until the received page is handled, so scrolling cannot ask for more in the
        // meantime.
        pages.hasMore = false
        // A later page shows the load-more indicator; a first page reloads the tab counts instead.
        if (pages.start > 0) loadMoreLiveData.value = true else fetchCounts()
        // The status filter "upcoming" becomes code 2, and an unmatched or null filter becomes
        // null.
        val status = ReminderStatus.values().firstOrNull { it.value == statusFilter }?.code
        // The range runs from start to start plus 20, so start 40 asks for 40 to 60.
        val call = apiService.getServiceReminders(pages.start, pages.start + PAGE_SIZE, searchQuery, null, typeFilters, status)
        remindersCall = call
        call.enqueue(object : ApiCallback<List<ServiceReminder>>() {
            override fun handleSuccess(call: Call<List<ServiceReminder>>?, response: Response<List<ServiceReminder>>?) {
                // A missing body counts as an empty page.
                val page = response?.body().orEmpty()
                // A full page of 20 is flagged as possibly followed by more, and a shorter page as
                // the last. loading stays true here until updateReminders runs.
                EventBus.getDefault().post(
                    MaintenanceReminderEvent(
                        "reminder_list_received",
                        MaintenanceReminderEvent.ReminderSource.MAINTENANCE_FRAGMENT,
                        PaginatedResponseModel(page, page.size == PAGE_SIZE),
                    )
                )
            }

            override fun handleFailure(call: Call<List<ServiceReminder>>?, e: Throwable?) {
                // A cancelled call is skipped so it does not clear the state of the request that
                // replaced it. Any other failure ends loading and keeps the current list.
                if (call?.isCanceled != true) onLoadFinished()
            }
        })
    }

    /** Keeps the received page: the first page replaces the list, later pages are appended. */
    fun setReminders(data: List<ServiceReminder>?) {
        // Start 0 means a fresh list, so earlier pages are dropped before adding.
        if (pages.start == 0) reminders.clear()
        reminders.addAll(data.orEmpty())
    }

    fun updateReminders(data: List<ServiceReminder>?) {
        // Rebuilds the adapter from the whole list; with no adapter yet, only the flags are reset.
        adapter?.run {
            clearItems()
            addData(reminders)
        }
        onLoadFinished()
    }

    private fun onLoadFinished() {
        // Every indicator is cleared, whichever one was showing.
        loading = false
        loaderLiveData.value = false
        refreshingLiveData.value = false
        loadMoreLiveData.value = false
        // Computed from the whole list, so an empty later page does not mark the list empty.
        emptyListLiveData.value = reminders.isEmpty()
    }

    fun fetchCounts() {
        // Counts use the same search and type filters as the list but no status, so every tab's
        // count reflects the current search.
        apiService.getRemindersCount(searchQuery, null, typeFilters).enqueue(object : ApiCallback<RemindersCountModel>() {
            override fun handleSuccess(call: Call<RemindersCountModel>?, response: Response<RemindersCountModel>?) {
                response?.body()?.let { remindersCountLiveData.value = it }
            }

            // A failed count request leaves the previous counts in place.
            override fun handleFailure(call: Call<RemindersCountModel>?, e: Throwable?) {}
        })
    }

    fun fetchSubscription() {
        // The body passes through unchanged; success or error lands in countLiveData.
        apiService.getExpiredVehiclesCount().enqueueInto(countLiveData) { it }
    }

    /** Deletes the reminder's service record; data is true once it is gone. */
    fun removeReminder(id: Int): LiveData<Resource<Boolean>> {
        // Raised here; lowering it is left to whoever observes the returned result.
        showLoaderLiveData.value = true
        // The response body is ignored, and any success maps to true.
        return apiService.deleteServiceRecord(id).toResource { true }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
