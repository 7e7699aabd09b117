/*
 * Exercises the alert sync and the alert occurrence screen against a fresh FleetBackend per test.
 * The tests cover polling into the local AlertDatabase, paging by fifty, recycled rows, filter
 * selection with its badge, and failure handling. setUp empties the stored alerts so no test sees
 * another's rows. The helpers build occurrence rows and open the detail screen with an alert id
 * and name.
 */
package com.ixlevio.alerts

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixlevio.R
import com.ixlevio.alerts.ui.AlertDetailAdapter
import com.ixlevio.alerts.ui.AlertDetailListActivity
import com.ixlevio.alerts.ui.FilterListAdapter
import com.ixlevio.alerts.viewmodel.AlertDetailListViewModel
import com.ixlevio.alerts.viewmodel.AlertsViewModel
import com.ixlevio.alertsAndSubscriptions.model.Alert
import com.ixlevio.alertsAndSubscriptions.model.AlertData
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail
import com.ixlevio.alertsAndSubscriptions.model.FilterListDataModel
import com.ixlevio.core.database.alerts.AlertDatabase
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.datetimepicker.DateTimeRangePickerViewModel
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.time.Instant

/**
 * A 1400dp-tall screen lets lists lay out more rows at once, so tests can read rows by child
 * index.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class AlertRulesTest {
    private lateinit var backend: FleetBackend
    private val dao = AlertDatabase.alertDao()

    @Before fun setUp() {
        backend = startBackend()
        dao.deleteAllData()
    }

    /**
     * runCatching swallows the error from a second close after a test has already closed the
     * backend.
     */
    @After fun tearDown() { runCatching { backend.close() } }

    /**
     * Builds one occurrence row for truck 1 whose only detail, Location, has a blank value.
     */
    private fun occurrence(alertId: Int, time: Long) = JsonObject().apply {
        addProperty("alert_id", alertId); addProperty("truck_id", 1); addProperty("alertTime", time)
        add("alertDetail", JsonArray().apply { add(JsonObject().apply { addProperty("alertLabel", "Location"); addProperty("alertValue", " ") }) })
    }

    /**
     * setup() takes the activity through create, start and resume, with the alert id and name as
     * extras.
     */
    private fun detail(id: Long, name: String) = Robolectric.buildActivity(
        AlertDetailListActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AlertDetailListActivity::class.java)
            .putExtra(ActivityNavigator.KEY_ALERT_ID, id).putExtra(ActivityNavigator.KEY_ALERT_NAME, name),
    ).setup().get()

    @Test
    fun pollingReplacesTheStoredAlertsThenAddsNewOnesAndMarksThoseWithNewerOccurrences() {
        // A stored alert the server does not list, showing that sync replaces the stored alerts
        // rather than merging with them.
        dao.insertAllData(listOf(Alert(99, "Removed alert", 1)))
        val alerts = backend.table("alerts")
        // Removing alert 4 now lets it appear as a first-seen alert in the second sync.
        alerts.filter { it.asJsonObject["alert_id"].asInt == 4 }.forEach { alerts.remove(it) }
        val vm = AlertsViewModel()
        vm.startPolling()
        idleUntil { vm.emptyStateLiveData.value != null }
        assertEquals(listOf(1L, 2L, 3L), dao.getAllData().map { it.alertId }.sortedBy { it })
        // A first sync marks nothing as new.
        assertTrue(dao.getAllData().none { it.isNew })
        // Alerts are stored, so no empty state and no loader.
        assertEquals(false, vm.emptyStateLiveData.value)
        assertEquals(false, vm.showLoaderLiveData.value)

        // An alert first seen in a later sync is added as new.
        alerts.add(occurrence(2, Instant.now().epochSecond + 60))
        alerts.add(occurrence(4, Instant.now().epochSecond + 60))
        // null marks that no sync has reported since, so the wait below detects the next poll.
        vm.emptyStateLiveData.value = null
        // Advances the looper clock by 60 s, so a poll due within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        idleUntil { vm.emptyStateLiveData.value != null }
        // Alert 2 is new because of its newer occurrence, and alert 4 because it is seen for the
        // first time.
        assertEquals(listOf(2L, 4L), dao.getAllData().filter { it.isNew }.map { it.alertId }.sortedBy { it })

        vm.stopPolling()
        alerts.add(occurrence(3, Instant.now().epochSecond + 60))
        vm.emptyStateLiveData.value = null
        // After stopPolling, two minutes of looper time plus a short real wait must bring no sync:
        // the marker stays null and alert 3 stays not new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, vm.emptyStateLiveData.value)
        assertFalse(dao.getDataById(3)!!.isNew)
    }

    @Test
    fun aRecycledOccurrenceRowWithNoDetailsShowsNoneOfThePreviousOnes() {
        val adapter = AlertDetailAdapter()
        // The second occurrence has null details.
        adapter.addData(listOf(AlertDetail(1, listOf(AlertData("Speed", "92 km/h"))), AlertDetail(2, null)))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        val nested = holder.itemView.findViewById<RecyclerView>(R.id.nested_list)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(1, nested.adapter!!.itemCount)
        // Rebinding the same holder must empty the nested list rather than keep the Speed row.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(0, nested.adapter!!.itemCount)
    }

    @Test
    fun occurrencesArePagedByFiftyUntilAShortPageAndBlankValuesShowNoValue() {
        val day = 86_400L
        // Sixty occurrences of alert 3 from three days ago, one minute apart, each earlier than
        // the last.
        repeat(60) { backend.table("alerts").add(occurrence(3, Instant.now().epochSecond - 3 * day - it * 60)) }
        val activity = detail(3, "Long stoppage")
        val list = activity.findViewById<RecyclerView>(R.id.alert_detail_list)
        val vm = ViewModelProvider(activity)[AlertDetailListViewModel::class.java]
        // Waits for the first page to land and loading to end; at 52 list items, more pages
        // remain.
        idleUntil { list.adapter?.itemCount == 52 && !vm.isLoading }
        assertTrue(vm.hasMorePages())
        // The dash stands in the row for the blank Location value that occurrence() sends.
        assertEquals(listOf("Vehicle", "KA01AB1234", "Location", "-"), texts(list.getChildAt(4)))
        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 1_000_000)
        // The second page adds 12 items, fewer than 50, so paging stops.
        idleUntil { list.adapter?.itemCount == 64 && !vm.isLoading }
        assertFalse(vm.hasMorePages())
        // Another scroll after the last page must start no load.
        list.scrollBy(0, 1_000_000)
        assertFalse(vm.isLoading)
    }

    @Test
    fun anEmptyLastPageLeavesTheLoadedOccurrencesAndNoEmptyState() {
        // 48 rows give the same 52 items as a full first page in the paging test. Another page is
        // therefore asked for, and it comes back empty.
        repeat(48) { backend.table("alerts").add(occurrence(3, Instant.now().epochSecond - 3 * 86_400L - it * 60)) }
        val activity = detail(3, "Long stoppage")
        val list = activity.findViewById<RecyclerView>(R.id.alert_detail_list)
        val vm = ViewModelProvider(activity)[AlertDetailListViewModel::class.java]
        idleUntil { list.adapter?.itemCount == 52 && !vm.isLoading }
        list.scrollBy(0, 1_000_000)
        idleUntil { !vm.hasMorePages() && !vm.isLoading }
        assertEquals(false, vm.emptyLiveData.value)
        assertEquals(52, list.adapter?.itemCount)
    }

    @Test
    fun aSingleSelectionFilterGivesTheLastChosenOptionOrNone() = runBlocking<Unit> {
        val adapter = FilterListAdapter((1L..3L).map { FilterListDataModel(it, "Option $it") }, null, false, FilterListDataModel(0, "All"), true)
        assertEquals(null, adapter.getSelectedItems())
        adapter.selectedIds.addAll(listOf(2L, 1L))
        // Ids 2 and then 1 are added; the result is the option with id 1, the last one added.
        assertEquals(1L, (adapter.getSelectedItems() as FilterListDataModel).filterId)
    }

    @Test
    fun chosenFiltersReloadTheListWithThemAndCountInTheBadge() {
        val activity = detail(1, "Overspeed")
        val list = activity.findViewById<RecyclerView>(R.id.alert_detail_list)
        val badge = activity.findViewById<TextView>(R.id.filter_count)
        val options = activity.findViewById<android.view.ViewGroup>(R.id.filter_options)
        val vm = ViewModelProvider(activity)[AlertDetailListViewModel::class.java]
        // Alert 1 shows six occurrences before any filter is applied, and the badge is hidden.
        idleUntil { list.adapter?.itemCount == 6 }
        assertEquals(View.GONE, badge.visibility)

        // Vehicle filter: multi-select from the server's list, then submit.
        clickText(options, "Vehicles")
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The sheet lists All Vehicles first, followed by the server's vehicles.
        idleUntil { texts(rows).take(4) == listOf("All Vehicles", "KA01AB1234", "KA02CD5678", "MH12EF9012") }
        clickText(rows, "KA02CD5678")
        activity.findViewById<View>(R.id.submit_button).performClick()
        // Submitting reloads the list with only the chosen vehicle, sent as vehicle_ids [2]. The
        // badge counts one filter, and the title keeps the alert name.
        idleUntil { list.adapter?.itemCount == 2 && "Hosur Road" in texts(list) }
        assertEquals("1", badge.text.toString())
        assertEquals("Overspeed", activity.title)
        assertEquals(listOf(2L), vm.selectedFilters["vehicle_ids"])

        // Other filter: its options follow the chosen vehicles; select all, later clear.
        clickText(options, "Drivers")
        // Driver options follow the chosen vehicles, so only one driver remains.
        idleUntil { texts(activity.findViewById(R.id.recycler_view)) == listOf("All Drivers", "Suresh Patil") }
        // All Drivers selects every listed driver, so driver_ids becomes [2] and the badge shows
        // 2.
        clickText(activity.findViewById(R.id.recycler_view), "All Drivers")
        activity.findViewById<View>(R.id.submit_button).performClick()
        idleUntil { badge.text.toString() == "2" && !vm.isLoading }
        assertEquals(listOf(2L), vm.selectedFilters["driver_ids"])
        clickText(options, "Drivers")
        // Reopening the sheet shows a Clear control. Clicking it in the first row and submitting
        // drops the driver filter, taking the count back to 1.
        idleUntil { "Clear" in texts(activity.findViewById(R.id.recycler_view)) }
        (activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)).findViewById<View>(R.id.clear).performClick()
        activity.findViewById<View>(R.id.submit_button).performClick()
        idleUntil { badge.text.toString() == "1" && !vm.isLoading }

        // A preset date range applies at once; the end time is not counted.
        clickText(options, "Date range")
        // Yesterday holds none of the occurrences, so the list empties and the empty state shows.
        clickText(activity.findViewById(R.id.recycler_view), "Yesterday")
        idleUntil { badge.text.toString() == "2" && list.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_state).visibility)

        // The custom range comes from the picker in milliseconds and is sent in seconds.
        clickText(options, "Date range")
        clickText(activity.findViewById(R.id.recycler_view), "Custom")
        // Custom starts the picker for a result; the test reads that intent and answers it itself.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        val now = System.currentTimeMillis()
        // The range runs from five days back to now, in milliseconds.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent()
            .putExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_START_TIME_IN_MILLIS, now - 86_400_000L * 5)
            .putExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_END_TIME_IN_MILLIS, now))
        idleUntil { list.adapter?.itemCount == 2 }
        // end_time holds whole seconds, now / 1000. The badge stays at 2 because the custom range
        // replaces Yesterday.
        assertEquals(now / 1000, vm.selectedFilters["end_time"])
        assertEquals("2", badge.text.toString())
    }

    @Test
    fun aFailedPageShowsItsErrorAndHidesTheLoader() {
        // Closing the backend first makes the first page fail.
        backend.close()
        val activity = detail(1, "Overspeed")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // After the error toast, the loader must be gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader).visibility)
    }
}
