/*
 * Exercises the Maintenance tab of LandingActivity against the seeded backend: status filter
 * counts, debounced search, paging, row and menu actions, the expiry banner, the permission gate
 * and deep links into the reminder sheet. setUp starts the backend and loads permissions and
 * vehicles before any activity exists, waiting for both. openTab then builds the activity, jumps
 * the pager to position 7 and waits until the reminder list has items. The helpers fragment, tabs,
 * titles, count and row read that fragment's binding, so they are valid only after openTab. The
 * seeded data holds five reminders: two completed, two upcoming and one overdue.
 */
package com.ixlevio.maintenanceReminders

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ixlevio.R
import com.ixlevio.auth.permission.PermissionChecker
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.events.MessageEvent
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.events.ReminderActionEvent
import com.ixlevio.idleUntil
import com.ixlevio.landing.LandingActivity
import com.ixlevio.landing.dashboard.network.DashboardHttpService
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import com.ixlevio.maintenanceReminders.fragments.DialogReminderDetail
import com.ixlevio.maintenanceReminders.fragments.MaintenanceFragment
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import java.time.Duration
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MaintenanceTabTest {
    private lateinit var backend: FleetBackend
    private lateinit var activity: LandingActivity

    @Before fun setUp() {
        backend = startBackend()
        PermissionChecker.refresh()
        VehicleManager.getInstance().refreshVehicles()
        idleUntil { PermissionChecker.getMaintenancePermissions() != null && VehicleManager.getInstance().hasVehicles() }
    }

    @After fun tearDown() = backend.close()

    private fun openTab(): MaintenanceFragment {
        activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // Passing false jumps straight to page 7 without a scroll animation. The fragment and its
        // list appear later, so the next line polls for them.
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(7, false)
        // Elvis binds tighter than the comparison, so a missing fragment, binding, list or adapter
        // counts as zero items and the wait goes on.
        idleUntil { fragment()?.binding?.serviceReminderRv?.adapter?.itemCount ?: 0 > 0 }
        return fragment()!!
    }

    /**
     * Only a MaintenanceFragment whose view exists is returned. Callers get null while the page is
     * still being built, never a fragment without a binding.
     */
    private fun fragment() = activity.supportFragmentManager.fragments.filterIsInstance<MaintenanceFragment>().firstOrNull()
        ?.takeIf { it.view != null }

    /**
     * The first four children of filterTabsLl are the status filters, in the order All, Completed,
     * Upcoming, Overdue.
     */
    private fun tabs(f: MaintenanceFragment) = (0 until 4).map { f.binding.filterTabsLl.getChildAt(it) as TextView }

    private fun titles(f: MaintenanceFragment): List<String> {
        val rv = f.binding.serviceReminderRv
        // Measuring, then laying out at 1000 by 4000, gives room for every row, so
        // findViewHolderForAdapterPosition finds a holder for each position read below.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
        return (0 until rv.adapter!!.itemCount).map { (rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.reminder_title_tv)).text.toString() }
    }

    private fun count(f: MaintenanceFragment) = f.binding.serviceReminderRv.adapter!!.itemCount

    /**
     * Needs a bound holder at position i; the non-null assertion fails otherwise.
     */
    private fun row(f: MaintenanceFragment, i: Int) = f.binding.serviceReminderRv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun chips(group: ChipGroup) = (0 until group.childCount).map { (group.getChildAt(it) as Chip).text.toString() }

    @Test
    fun overdueTabListsOverdueRemindersAndOpensTheSheet() {
        val f = openTab()
        idleUntil { tabs(f)[3].text == "Overdue (1)" }
        // The Overdue filter leaves only Tyres. Tapping that row opens DialogReminderDetail in the
        // fragment's child manager, and its task chips load after the sheet appears.
        tabs(f)[3].performClick()
        idleUntil { count(f) == 1 }
        assertEquals(listOf("Tyres"), titles(f))
        row(f, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // From a row the sheet goes into the fragment's child manager. The deep link in the last
        // test puts it into the activity's manager instead.
        val sheet = f.childFragmentManager.findFragmentByTag("SERVICE_REMINDER_DIALOG") as DialogReminderDetail
        val root = sheet.requireDialog().findViewById<View>(R.id.title).rootView
        idleUntil { chips(root.findViewById(R.id.chip_group)) == listOf("Tyre rotation") }
        assertEquals("Tyres", root.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("KA02CD5678", root.findViewById<TextView>(R.id.vehicle_number).text.toString())
    }

    @Test
    fun tabsCountStatusesAndSearchReloadsDebounced() {
        val f = openTab()
        idleUntil { tabs(f)[0].text == "All (5)" }
        assertEquals(listOf("All (5)", "Completed (2)", "Upcoming (2)", "Overdue (1)"), tabs(f).map { it.text.toString() })
        assertEquals(5, count(f))
        tabs(f)[1].performClick()
        idleUntil { count(f) == 2 }
        // The two completed reminders are titled Engine care or Tyres.
        assertTrue(titles(f).all { it == "Engine care" || it == "Tyres" })
        tabs(f)[0].performClick()
        idleUntil { count(f) == 5 }
        // Typing is debounced: nothing reloads before 500 ms of quiet, then the list is searched.
        f.binding.searchView.setQuery("MH12", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(5, count(f))
        // The second 300 ms brings the quiet time to 600, past the 500 ms window, so the search
        // runs and only the Brakes reminder matches MH12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        idleUntil { count(f) == 1 }
        assertEquals(listOf("Brakes"), titles(f))
        // A query that matches nothing hides the list and shows the empty layout instead.
        f.binding.searchView.setQuery("nothing like it", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        idleUntil { f.binding.noReminderLayout.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, f.binding.serviceReminderRv.visibility)
    }

    @Test
    fun scrollingNearTheEndLoadsTheNextPage() {
        // Twenty deep copies of reminder 5, with ids 100 to 119, make 25 rows in all. Each copy is
        // its own object, so setting its id changes only that copy. The first page stops at 20
        // until a scroll past the end loads the other 5.
        val template = backend.find("service_reminders", 5)
        repeat(20) { backend.table("service_reminders").add(template.deepCopy().apply { addProperty("id", 100 + it) }) }
        val f = openTab()
        idleUntil { count(f) == 20 }
        f.binding.serviceReminderRv.scrollBy(0, 10_000)
        idleUntil { count(f) == 25 }
    }

    @Test
    fun rowsAndMenuOpenRecordsScheduleAndDelete() {
        val f = openTab()
        // Reminders come sorted by due date: the first is the completed "Tyres" with record 2.
        assertEquals("Tyres", titles(f)[0])
        // A row click opens the completed reminder's service record, id 2, for viewing.
        row(f, 0).performClick()
        val record = shadowOf(activity).nextStartedActivity
        assertEquals("ACTION_VIEW_DETAILS", record.getStringExtra("KEY_ACTION"))
        assertEquals(2, record.getIntExtra("KEY_SERVICE_RECORD", 0))

        // Opens the row's options popup, finds the entry whose ReminderActionEvent title matches
        // and clicks it by position, so menu order does not matter.
        fun menu(i: Int, title: String) {
            row(f, i).findViewById<View>(R.id.options_ib).performClick()
            val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ReminderActionEvent).title == title }
            list.performItemClick(null, pos, 0)
        }
        menu(0, "View Schedule")
        val schedule = shadowOf(activity).nextStartedActivity
        assertEquals(AddServiceScheduleNavigationActivity::class.java.name, schedule.component!!.className)
        // View Schedule passes schedule id 2, and truck id 2 as a Long.
        assertEquals(2, schedule.getIntExtra("schedule_id", 0))
        assertEquals(2L, schedule.getLongExtra("truck_id", 0))

        // Delete asks for confirmation first. The positive button removes the first row, reminder
        // 4, from the backend, and both the list and the All count drop to 4.
        menu(0, "Delete")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { count(f) == 4 && tabs(f)[0].text == "All (4)" }
        assertFalse(backend.table("service_reminders").any { it.asJsonObject["id"].asInt == 4 })
    }

    @Test
    fun expiredBannerShowsTheServerCountAndViewAllOpensSchedules() {
        val f = openTab()
        // The banner appears once the expired count has loaded. The test only checks that the text
        // contains 2.
        idleUntil { f.binding.subscriptionExpiryLl.visibility == View.VISIBLE }
        assertTrue(f.binding.subscriptionExpiryTv.text.toString().contains("2"))
        f.binding.viewAllButton.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AddServiceScheduleNavigationActivity::class.java.name, next.component!!.className)
        assertEquals("SOURCE_DASHBOARD_SERVICE_RECORD_LIST", next.getStringExtra("entry_source"))
        // Dismiss hides the banner at once, with no wait.
        f.binding.dismissButton.performClick()
        assertEquals(View.GONE, f.binding.subscriptionExpiryLl.visibility)
    }

    @Test
    fun gateFollowsServerPermissionsAndFeatureGates() {
        // feature_gates and later permissions are edited directly in the backend's db, so the next
        // fetch returns the changed values.
        val gates = backend.db.getAsJsonObject("feature_gates")
        val dashboard = DashboardHttpService(AppInjector.getInstance().getComponent().apiService())
        // Waits for the first navigation-tab permissions so the toggles below start after that
        // initial load.
        idleUntil { PermissionChecker.getNavigationTabsPermissions().value != null }
        // Each load flips maintenance_module, refetches app data through DashboardHttpService and
        // waits until MaintenanceFragment reports the same state. Running true, false, true proves
        // the gate follows the flag both ways.
        fun load(on: Boolean) {
            gates.addProperty("maintenance_module", on)
            dashboard.fetchAppData()
            idleUntil { MaintenanceFragment.hasMaintenancePermission() == on }
        }
        load(true); load(false); load(true)
        // With the gate on, turning off maintenance read permission and refreshing
        // PermissionChecker closes it as well.
        backend.db.getAsJsonObject("permissions").getAsJsonObject("maintenance").addProperty("read", false)
        PermissionChecker.refresh()
        idleUntil { !MaintenanceFragment.hasMaintenancePermission() }
    }

    @Test
    fun deepLinkOpensTheSheetByIdWithMarkComplete() {
        openTab()
        // The path id 2 picks the reminder. The sheet opens on the activity's manager, fills in
        // reminder, and only then shows its two chips.
        EventBus.getDefault().post(MessageEvent("OPEN_REMINDER_LIST_SCREEN", Uri.parse("app://fleet/reminders/2?status=upcoming")))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("SERVICE_REMINDER_DIALOG") as DialogReminderDetail
        idleUntil { sheet.reminder != null }
        val root = sheet.requireDialog().findViewById<View>(R.id.title).rootView
        idleUntil { root.findViewById<ChipGroup>(R.id.chip_group).childCount == 2 }
        assertEquals("Engine care", root.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Oil change", "Air filter replacement"), chips(root.findViewById(R.id.chip_group)))
        assertTrue(root.findViewById<TextView>(R.id.conditions_tv).text.contains("135000"))
        // tv_confirm starts the record screen with the reminder details action and reminder id 2.
        root.findViewById<View>(R.id.tv_confirm).performClick()
        val record = shadowOf(activity).nextStartedActivity
        assertEquals("ACTION_SERVICE_REMINDER_DETAILS", record.getStringExtra("KEY_ACTION"))
        assertEquals(2, record.getIntExtra("key_service_reminder_id", 0))
    }
}
