package com.ixlevio.alerts

import android.content.DialogInterface
import android.widget.ListView
import android.widget.TextView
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionListTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() { backend = startBackend() }

    @After fun tearDown() = backend.close()

    private fun subscriptionsPage(): SubscriptionListFragment {
        val tab = openAlertsTab(1)
        idleUntil { tab.childFragmentManager.fragments.any { it is SubscriptionListFragment && it.view != null } }
        return tab.childFragmentManager.fragments.first { it is SubscriptionListFragment } as SubscriptionListFragment
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.subscription_name_tv).text.toString() }

    @Test
    fun listsTheSubscriptionsWithTheirCountAndDeletesOne() {
        val page = subscriptionsPage().requireView()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        try { idleUntil { list.childCount == 3 } } finally { println("DBG " + list.adapter?.itemCount + " " + list.childCount + " " + list.visibility + " " + list.height + " toast=" + ShadowToast.getTextOfLatestToast() + texts(page)) }
        assertEquals(listOf("Temperature out of range", "Geofence entry/exit", "Overspeed"), names(list))
        assertEquals("3", page.findViewById<TextView>(R.id.subscription_count).text.toString())
        assertEquals("Vehicles:", list.getChildAt(2).findViewById<TextView>(R.id.entity_count_title_tv).text.toString())

        list.getChildAt(1).findViewById<TextView>(R.id.options_ib).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        menu.performItemClick(null, 1, 1)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("Temperature out of range", "Overspeed"), names(list))
        assertEquals("2", page.findViewById<TextView>(R.id.subscription_count).text.toString())
        assertEquals("Geofence entry/exit deleted", ShadowToast.getTextOfLatestToast())
    }
}
