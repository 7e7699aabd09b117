/*
 * Robolectric tests of the landing screen's alerts tab, plus shared helpers that the subscription
 * tests in this package reuse. openAlertsTab moves the landing activity's outer ViewPager2 to the
 * alerts page and waits until the AlertsFragment has a view. It then moves that fragment's inner
 * pager and waits again. clickText and texts find and act on views by their visible text rather
 * than by id. Each test starts a stub FleetBackend and empties the local alert table first, then
 * closes the backend afterwards, so only the backend's seeded data is seen.
 */
package com.ixlevio.alerts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixlevio.R
import com.ixlevio.alerts.ui.AlertDetailListActivity
import com.ixlevio.alertsAndSubscriptions.CreateSubscriptionActivity
import com.ixlevio.alertsAndSubscriptions.framgents.AlertsFragment
import com.ixlevio.core.database.alerts.AlertDatabase
import com.ixlevio.idleUntil
import com.ixlevio.landing.LandingActivity
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Opens the landing screen's alerts tab on [page] (0 alerts, 1 subscriptions). */
internal fun openAlertsTab(page: Int): AlertsFragment {
    // setup() takes the activity through create, start and resume, so its views and fragments
    // exist before the pager is touched.
    val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    // Passing false switches pages at once without a smooth scroll. The pager creates the alerts
    // fragment on its own schedule, hence the wait that follows.
    landing.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(8, false)
    // The wait checks for both the fragment and its view, because requireView below throws while
    // the view is not yet created.
    idleUntil { landing.supportFragmentManager.fragments.any { it is AlertsFragment && it.view != null } }
    val alerts = landing.supportFragmentManager.fragments.first { it is AlertsFragment } as AlertsFragment
    // The inner pager is a separate ViewPager2 inside the fragment's own view that uses the same
    // id, so it must be looked up from requireView and not from the activity.
    alerts.requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(page, false)
    // Returns only once the fragment reports the requested tab, so callers can read that page's
    // views straight away.
    idleUntil { alerts.getTabIndex() == page }
    return alerts
}

/** Waits until a (laid out) child of [group] shows [text], then clicks that child. */
internal fun clickText(group: ViewGroup, text: String) {
    // For a RecyclerView child, a negative bindingAdapterPosition means the holder is no longer
    // bound to an item, for example while a removal is animating. Such stale rows are skipped so
    // only a live row matches. target is a local function so that each call scans the current
    // children afresh.
    fun target() = (0 until group.childCount).map { group.getChildAt(it) }
        .firstOrNull { text in texts(it) && (group !is RecyclerView || group.getChildViewHolder(it).bindingAdapterPosition >= 0) }
    // Each poll first advances the main looper by 20 ms, so pending layouts, animations and posted
    // work run before the children are scanned again.
    idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); target() != null }
    // The non-null assertion holds because the wait above only returns once target() has found a
    // child.
    target()!!.performClick()
    // Runs whatever the click posted to the main looper, so the caller sees its effects.
    shadowOf(Looper.getMainLooper()).idle()
}

/** All texts shown under [v], depth first. */
internal fun texts(v: View): List<String> = when {
    // Hidden views (INVISIBLE or GONE) contribute nothing, and neither do their descendants, so
    // the result matches what a user sees. For example, a GONE group that holds a TextView yields
    // an empty list.
    v.visibility != View.VISIBLE -> emptyList()
    // A TextView is treated as a leaf. Buttons and EditTexts are TextViews too, so their text is
    // included.
    v is TextView -> listOf(v.text.toString())
    // Children are visited in index order and their lists are concatenated, which gives
    // depth-first order.
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The h1400dp qualifier gives a tall screen so that lists lay out all their rows at once. The
 * tests rely on this because childCount only counts rows that are laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class AlertsTabTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() {
        backend = startBackend()
        // Clearing the alert table stops rows cached by an earlier test from inflating the counts
        // asserted below.
        AlertDatabase.alertDao().deleteAllData()
    }

    @After fun tearDown() = backend.close()

    @Test
    fun alertsTabListsAlertsAndOpensTheOccurrencesInTodayAndOlderSections() {
        val tab = openAlertsTab(0)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.alert_list)
        // Both the adapter count and the laid out child count must reach 4, since items the
        // adapter knows about may not be laid out yet.
        idleUntil { (list.adapter?.itemCount ?: 0) == 4 && list.childCount == 4 }
        // The new-alerts view belongs to the activity, not the fragment, so it is looked up from
        // requireActivity.
        tab.requireActivity().findViewById<View>(R.id.cv_new_alerts).performClick()
        // nextStartedActivity removes the intent from Robolectric's queue of started activities.
        // The later call therefore returns the intent from the row click, not this one.
        assertEquals(CreateSubscriptionActivity::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component?.className)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Overspeed" in texts(it) }.findViewById<View>(R.id.alert_container).performClick()

        // Robolectric records started activities without launching them, so the intent from the
        // Overspeed row click is used to build a fresh AlertDetailListActivity.
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        val detail = Robolectric.buildActivity(AlertDetailListActivity::class.java, intent).setup().get()
        val occurrences = detail.findViewById<RecyclerView>(R.id.alert_detail_list)
        // The six rows include the section header rows that are checked below.
        idleUntil { occurrences.adapter?.itemCount == 6 && occurrences.childCount == 6 }
        val shown = texts(occurrences)
        // Only texts ending in " alerts" are kept. The exact list checks both headers and their
        // order: today before older.
        assertEquals(listOf("Today alerts", "Older alerts"), shown.filter { it.endsWith(" alerts") })
        // containsAll ignores order and extra entries, so this only checks that each value appears
        // somewhere in the occurrence list.
        assertTrue(shown.containsAll(listOf("92 km/h", "88 km/h", "97 km/h", "85 km/h", "NH 44, Anantapur", "KA01AB1234")))
        assertEquals("Overspeed", detail.title)
    }

    @Test
    fun createButtonFollowsTheInnerPageAndAlertRowsShowNoStrayDot() {
        // Opens directly on the subscriptions page, where the create button must be visible.
        val tab = openAlertsTab(1)
        val fab = tab.requireActivity().findViewById<View>(R.id.create_subscription_fab)
        assertEquals(View.VISIBLE, fab.visibility)
        fab.performClick()
        assertEquals(CreateSubscriptionActivity::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component?.className)
        // Switching the inner pager back to alerts must hide the create button. The wait on
        // getTabIndex ensures the page change has been handled before visibility is checked.
        tab.requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(0, false)
        idleUntil { tab.getTabIndex() == 0 }
        assertEquals(View.GONE, fab.visibility)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.alert_list)
        idleUntil { list.childCount == 4 }
        // Every one of the four laid out alert rows must have its running indicator GONE.
        assertTrue((0 until 4).all { list.getChildAt(it).findViewById<View>(R.id.alerts_running_indicator).visibility == View.GONE })
    }
}
