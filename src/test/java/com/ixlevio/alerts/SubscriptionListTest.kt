/*
 * Robolectric tests of the subscription list page in the alerts tab, run against a stub
 * FleetBackend. The tests edit its subscriptions table directly to seed, grow or remove data.
 * subscriptionsPage reaches the page through openAlertsTab and waits for the
 * SubscriptionListFragment in the tab's child fragment manager, and names reads the shown names
 * from laid out rows. Filter and detail sheets are found by tag in the page's own child fragment
 * manager, and card actions go through the latest popup window and dialog. List reloads are
 * triggered by posting SubscriptionListEvents on the default EventBus.
 */
package com.ixlevio.alerts

import android.content.DialogInterface
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.SubscriptionListFragment
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.greenrobot.eventbus.EventBus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.view.View
import com.ixlevio.alertsAndSubscriptions.CreateSubscriptionActivity
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListEvents

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class SubscriptionListTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() { backend = startBackend() }

    /**
     * runCatching swallows whatever close throws. One test already closes the backend itself, so
     * teardown may be closing it a second time.
     */
    @After fun tearDown() { runCatching { backend.close() } }

    private fun subscriptionsPage(): SubscriptionListFragment {
        val tab = openAlertsTab(1)
        // The inner pager creates the subscription fragment on its own schedule. This wait covers
        // that, and requireView needs the fragment's view to exist.
        idleUntil { tab.childFragmentManager.fragments.any { it is SubscriptionListFragment && it.view != null } }
        return tab.childFragmentManager.fragments.first { it is SubscriptionListFragment } as SubscriptionListFragment
    }

    /**
     * Only laid out rows are read, so the result follows on-screen order and leaves out rows that
     * are not laid out.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.subscription_name_tv).text.toString() }

    @Test
    fun listsTheSubscriptionsWithTheirCountAndDeletesOneOrShowsTheFailure() {
        val page = subscriptionsPage().requireView()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The seeded backend holds three subscriptions, which is the starting state for every test
        // here.
        idleUntil { list.childCount == 3 }
        assertEquals(listOf("Temperature out of range", "Geofence entry/exit", "Overspeed"), names(list))
        assertEquals("3", page.findViewById<TextView>(R.id.subscription_count).text.toString())
        // Row 2 is the Overspeed subscription, whose entity count title reads "Vehicles:".
        assertEquals("Vehicles:", list.getChildAt(2).findViewById<TextView>(R.id.entity_count_title_tv).text.toString())

        // The card's options button opens a popup window whose content is a ListView of actions.
        list.getChildAt(1).findViewById<TextView>(R.id.options_ib).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // Position 1 is the delete entry, as the confirmation dialog and the "deleted" toast below
        // show. The view argument is null because only the position and id are passed on.
        menu.performItemClick(null, 1, 1)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the positive button confirms, the row disappears and the header count drops with
        // it.
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("Temperature out of range", "Overspeed"), names(list))
        assertEquals("2", page.findViewById<TextView>(R.id.subscription_count).text.toString())
        // The toast repeats the name of the deleted subscription.
        assertEquals("Geofence entry/exit deleted", ShadowToast.getTextOfLatestToast())

        // Removing record 3 directly from the backend makes the next delete of row 0 fail, while
        // the row is still shown.
        backend.table("subscriptions").remove(backend.find("subscriptions", 3))
        list.getChildAt(0).findViewById<TextView>(R.id.options_ib).performClick()
        menu.performItemClick(null, 1, 1)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The backend's "not found" message reaches the user as a toast. The list still has two
        // rows, so a failed delete removes nothing.
        idleUntil { ShadowToast.getTextOfLatestToast() == "subscriptions 3 not found" }
        assertEquals(2, list.childCount)
    }

    /**
     * Builds a minimal record in the shape the backend stores: an id, a kind, an empty tag list
     * and empty params.
     */
    private fun subscription(id: Int, kind: String) = JsonObject().apply {
        addProperty("id", id); addProperty("alertKind", kind); add("tagList", JsonArray()); add("subscriptionParams", JsonObject())
    }

    /**
     * Clicks the filter button and returns the view of the sheet tagged SUBSCRIPTION_FILTER_DIALOG
     * once its view exists. It is called anew for each round of filtering.
     */
    private fun filterSheet(page: SubscriptionListFragment): View {
        page.requireView().findViewById<View>(R.id.filter_button).performClick()
        idleUntil { page.childFragmentManager.findFragmentByTag("SUBSCRIPTION_FILTER_DIALOG")?.view != null }
        return page.childFragmentManager.findFragmentByTag("SUBSCRIPTION_FILTER_DIALOG")!!.requireView()
    }

    @Test
    fun filtersChosenInTheSheetReloadTheListAndResetClearsThem() {
        val page = subscriptionsPage()
        val view = page.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val badge = view.findViewById<TextView>(R.id.count_badge)
        idleUntil { list.childCount == 3 }

        var sheet = filterSheet(page)
        val types = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        // take(3) checks only the first entries: the "All alert types" row, then the first kinds
        // in the sheet's order.
        idleUntil { texts(types).take(3) == listOf("All alert types", "Overspeed", "Geofence entry/exit") }
        // clickText waits for a row that is bound to an item, so it never taps a recycled holder.
        clickText(types, "Overspeed")
        sheet.findViewById<View>(R.id.apply_button).performClick()
        idleUntil { names(list) == listOf("Overspeed") }
        // One filter is applied, so the badge reads 1 and is shown.
        assertEquals("1", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)

        sheet = filterSheet(page)
        idleUntil { texts(sheet.findViewById<RecyclerView>(R.id.recycler_view)).size > 4 }
        // Tapping Overspeed again deselects it, and Long stoppage is selected in its place. One
        // filter is still active but matches no subscription, so the empty state appears while the
        // badge stays at 1.
        clickText(sheet.findViewById(R.id.recycler_view), "Overspeed")
        clickText(sheet.findViewById(R.id.recycler_view), "Long stoppage")
        sheet.findViewById<View>(R.id.apply_button).performClick()
        val empty = view.findViewById<View>(R.id.empty_state)
        idleUntil { texts(empty).contains("No subscriptions found") }
        // Index 1 is the second visible text in the empty state, the message under its title.
        assertEquals("No subscription matches the applied filters", texts(empty)[1])
        // The count reflects the filtered result, 0, not the total.
        assertEquals("0", view.findViewById<TextView>(R.id.subscription_count).text.toString())
        assertEquals("1", badge.text.toString())

        sheet = filterSheet(page)
        // Reset clears every filter: all three rows return and the badge is hidden.
        sheet.findViewById<View>(R.id.reset_button).performClick()
        idleUntil { list.childCount == 3 }
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun pagesLoadOnScrollAndASavedSubscriptionReloadsTheList() {
        (4..25).forEach { backend.table("subscriptions").add(subscription(it, "stoppage")) }
        val view = subscriptionsPage().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The first load holds 20 items, while the count shows the full total of 25.
        idleUntil { list.adapter?.itemCount == 20 }
        assertEquals("25", view.findViewById<TextView>(R.id.subscription_count).text.toString())
        // Scrolling far past the end loads the next page, which appends the remaining 5 items for
        // 25 in all.
        list.scrollBy(0, 1_000_000)
        idleUntil { list.adapter?.itemCount == 25 }

        backend.table("subscriptions").add(subscription(26, "overspeed"))
        EventBus.getDefault().post(SubscriptionListEvents("refresh_subscriptions_list"))
        // A refresh event restarts from the first page: the count becomes 26 but the adapter holds
        // 20 items again, not 26.
        idleUntil { view.findViewById<TextView>(R.id.subscription_count).text.toString() == "26" && list.adapter?.itemCount == 20 }
    }

    @Test
    fun cardMenuEditsTheSubscriptionAndATapShowsItsDetails() {
        val page = subscriptionsPage()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount == 3 }
        // Row 2 is the overspeed subscription with id 1, as the intent extras checked below
        // confirm.
        list.getChildAt(2).findViewById<TextView>(R.id.options_ib).performClick()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 0, 0)
        val edit = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(CreateSubscriptionActivity::class.java.name, edit.component?.className)
        // getLongExtra falls back to 0, so a missing id extra would fail this check.
        assertEquals(1L, edit.getLongExtra("key_subscription_id", 0))
        assertEquals("overspeed", edit.getStringExtra("key_subscription_kind"))

        // A plain tap on the geofence row opens the details bottom sheet in the page's child
        // fragment manager.
        list.getChildAt(1).performClick()
        idleUntil { page.childFragmentManager.findFragmentByTag("SUBSCRIPTION_DETAILS_BOTTOM_SHEET_DIALOG")?.view != null }
        val details = texts(page.childFragmentManager.findFragmentByTag("SUBSCRIPTION_DETAILS_BOTTOM_SHEET_DIALOG")!!.requireView())
        // The exact list means the sheet shows only these three visible texts, in depth-first
        // order.
        assertEquals(listOf("Geofence entry/exit", "Vehicles (1)", "Geofence: Bengaluru depot"), details)
    }

    @Test
    fun afterTheScreenIsRecreatedATapShowsTheDetailsOnTheNewList() {
        // A bare FragmentActivity hosts the list fragment on its own, without the landing screen
        // or its pagers.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow attaches the fragment synchronously, so it exists before the activity is
        // recreated.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, SubscriptionListFragment(), "list").commitNow()
        // recreate destroys the activity and builds a new one. The fragment manager restores the
        // fragment under the same tag, so the lookup below returns the new instance.
        screen.recreate()
        val page = screen.get().supportFragmentManager.findFragmentByTag("list") as SubscriptionListFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount == 3 }
        // The tap must reach the restored fragment's list and open the sheet in that fragment's
        // own child fragment manager.
        list.getChildAt(1).performClick()
        idleUntil { page.childFragmentManager.findFragmentByTag("SUBSCRIPTION_DETAILS_BOTTOM_SHEET_DIALOG")?.view != null }
    }

    @Test
    fun emptyAndFailedFetchesShowTheirStates() {
        // Repeatedly removing index 0 until the table is empty clears every seeded subscription.
        backend.table("subscriptions").apply { while (size() > 0) remove(0) }
        val view = subscriptionsPage().requireView()
        val empty = view.findViewById<View>(R.id.empty_state)
        idleUntil { texts(empty) == listOf("No subscriptions yet", "Tap + to add a new subscription") }
        // empty_state_layout is a separate view from empty_state and must stay hidden when there
        // is simply no data.
        assertEquals(View.GONE, view.findViewById<View>(R.id.empty_state_layout).visibility)

        // Closing the backend mid-test makes the refresh request fail. The second close in
        // tearDown is covered by its runCatching.
        backend.close()
        EventBus.getDefault().post(SubscriptionListEvents("refresh_subscriptions_list"))
        // Any toast counts as the failure message here, since its text is not checked.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The progress bar must be hidden again after a failed fetch.
        assertEquals(View.GONE, view.findViewById<View>(R.id.progress_bar).visibility)
    }
}
