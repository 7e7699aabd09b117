/*
 * Drives LandingActivity under Robolectric against the FleetBackend that startBackend returns,
 * checking the tab titles, which tab each EventBus message selects, the swipe-to-refresh rules and
 * the screens its buttons start. Each test gets a fresh backend and activity in setUp, and
 * tearDown closes the backend. setUp waits until the TabLayout has at least one tab, because every
 * test reads or selects tabs by position. The title list in tabsAndServiceBar fixes those
 * positions, so 7 is Maintenance and 8 is Alerts. Most checks poll with idleUntil instead of
 * asserting at once.
 */
package com.ixlevio.landing

import android.net.Uri
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixlevio.R
import com.ixlevio.core.events.MessageEvent
import com.ixlevio.core.events.PieChartClickEvent
import com.ixlevio.core.navigation.PlaceholderScreenActivity
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgCheckStatusResponse
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingActivityTest {
    private lateinit var backend: FleetBackend
    private lateinit var activity: LandingActivity
    /**
     * Looked up on every access instead of cached, so it always reads the current activity's
     * ViewPager2.
     */
    private val pager get() = activity.findViewById<ViewPager2>(R.id.view_pager)

    @Before fun setUp() {
        backend = startBackend()
        activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        idleUntil { activity.findViewById<TabLayout>(R.id.tab_layout).tabCount > 0 }
    }

    @After fun tearDown() = backend.close()

    /**
     * Selects through the TabLayout rather than the pager, so the tab-to-page link is exercised.
     * It then waits for the pager to reach the same position so that later assertions see the new
     * page.
     */
    private fun select(position: Int) {
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        idleUntil { pager.currentItem == position }
    }

    @Test
    fun tabsAndServiceBar() {
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Dashboard", "Cards", "FASTag", "Vehicles", "Vahan", "Reports", "Documents", "Maintenance", "Alerts"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val serviceBar = activity.findViewById<View>(R.id.service_button_bar_cv)
        // The service button bar is shown on the Maintenance tab (7) and gone on the Alerts tab
        // (8).
        select(7)
        assertEquals(View.VISIBLE, serviceBar.visibility)
        select(8)
        assertEquals(View.GONE, serviceBar.visibility)
    }

    @Test
    fun eventsMoveBetweenTabs() {
        // A pie chart click moves the pager to position 3 and open_fastag_list moves it to 2. Each
        // post is awaited before the next, so the second wait proves the message moved the pager
        // away from 3.
        EventBus.getDefault().post(PieChartClickEvent("legend", 1L))
        idleUntil { pager.currentItem == 3 }
        EventBus.getDefault().post(MessageEvent("open_fastag_list"))
        idleUntil { pager.currentItem == 2 }

        // The status query of the reminder link decides the target. For upcoming, the Maintenance
        // tab is selected and the dialog is shown under tag SERVICE_REMINDER_DIALOG. For
        // completed, PlaceholderScreenActivity starts with the id from the path, here 4.
        EventBus.getDefault().post(MessageEvent("OPEN_REMINDER_LIST_SCREEN", Uri.parse("loco://reminders/3?status=upcoming")))
        idleUntil { pager.currentItem == 7 }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SERVICE_REMINDER_DIALOG"))

        EventBus.getDefault().post(MessageEvent("OPEN_REMINDER_LIST_SCREEN", Uri.parse("loco://reminders/4?status=completed")))
        // Read without idling, so the completed case must start the activity during the post
        // itself.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlaceholderScreenActivity::class.java.name, started.component!!.className)
        assertEquals(4, started.getIntExtra("key_service_reminder_id", 0))
    }

    @Test
    fun swipeRefreshRules() {
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The refresh listener is read by reflection from the private mListener field so the test
        // can call onRefresh directly, as a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // On the first tab a refresh keeps the spinner running until app_data_received_success
        // arrives.
        swipe.isRefreshing = true
        listener.onRefresh()
        assertTrue(swipe.isRefreshing)
        EventBus.getDefault().post(MessageEvent("app_data_received_success"))
        assertFalse(swipe.isRefreshing)

        // On position 6 a refresh clears the spinner at once, and on position 5 swipe refresh is
        // disabled altogether.
        select(6)
        swipe.isRefreshing = true
        listener.onRefresh()
        assertFalse(swipe.isRefreshing)
        select(5)
        assertFalse(swipe.isEnabled)
    }

    @Test
    fun buttonsAndFastagStatus() {
        // Clicks the view, waits until some activity has been started, then consumes that intent
        // so the next call sees only its own.
        fun clickOpens(id: Int): android.content.Intent {
            activity.findViewById<View>(id).performClick()
            idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals(activity.getString(R.string.screen_vehicle_map), clickOpens(R.id.map_open).getStringExtra(PlaceholderScreenActivity.KEY_TITLE))
        assertEquals(activity.getString(R.string.screen_add_fastag), clickOpens(R.id.buy_fastag_button).getStringExtra(PlaceholderScreenActivity.KEY_TITLE))
        // tv_cancel is reached only after selecting the Maintenance tab. It opens the schedule
        // screen with the list entry source.
        select(7)
        val schedule = clickOpens(R.id.tv_cancel)
        assertEquals(AddServiceScheduleNavigationActivity::class.java.name, schedule.component!!.className)
        assertEquals("SOURCE_DASHBOARD_SERVICE_RECORD_LIST", schedule.getStringExtra("entry_source"))

        // A success status posted as open_fastag_cards_screen must both move the pager to position
        // 2 and show the transaction_dialog fragment; the wait covers both.
        EventBus.getDefault().post(MessageEvent("open_fastag_cards_screen", PgCheckStatusResponse("r1", "success", false)))
        idleUntil { pager.currentItem == 2 && activity.supportFragmentManager.findFragmentByTag("transaction_dialog") != null }
    }
}
