package com.ixlevio.alertsAndSubscriptions

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.CreateSubscriptionFragment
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreateSubscriptionTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() { backend = startBackend() }
    @After fun tearDown() = backend.close()

    @Test
    fun createsSubscriptionFromTheSubscriptionsTab() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val tabs = landing.findViewById<TabLayout>(R.id.tab_layout)
        until { tabs.tabCount == 9 }
        tabs.getTabAt(8)!!.select()
        until { landing.views().any { it.id == R.id.view_pager && it.parent != null && it is ViewPager2 && (it.adapter?.itemCount ?: 0) == 2 } }
        (landing.views().first { it is ViewPager2 && it.adapter?.itemCount == 2 } as ViewPager2).currentItem = 1
        until { landing.views().any { it is TextView && it.text == "Overspeed" } }
        landing.findViewById<View>(R.id.create_subscription_fab).performClick()
        val intent = shadowOf(landing).nextStartedActivity
        val wizard = Robolectric.buildActivity(CreateSubscriptionActivity::class.java, intent).setup().get()

        wizard.clickText("Overspeed")
        until { step(wizard).view?.findViewById<View>(R.id.continue_button) != null }
        assertEquals(wizard.getString(R.string.create_new_subscription), wizard.title)
        wizard.clickText(wizard.getString(R.string.select_entity, "Vehicles"))
        until { wizard.views().any { it is TextView && it.text == "All Vehicles" } }
        wizard.clickText("KA01AB1234")
        wizard.clickText("MH12EF9012")
        wizard.findViewById<View>(R.id.submit_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.continue_button) != null }
        wizard.textField("Speed limit (km/h)").setText("95")
        wizard.findViewById<View>(R.id.continue_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.save_btn) != null }
        wizard.findViewById<View>(R.id.email_cb).performClick()
        wizard.findViewById<EditText>(R.id.email_et).setText("ops@fleet.example")
        wizard.findViewById<View>(R.id.email_add_layout).findViewById<View>(R.id.add_contact_btn).performClick()
        wizard.findViewById<View>(R.id.save_btn).performClick()
        until { wizard.isFinishing }

        val saved = backend.table("subscriptions").last().asJsonObject
        assertEquals("overspeed", saved["alertKind"].asString)
        assertEquals(listOf(1L, 3L), saved["tagList"].asJsonArray.map { it.asLong }.sorted())
        assertEquals(95L, saved["subscriptionParams"].asJsonObject["speed_limit"].asLong)
        assertTrue(saved["subscriptionNotification"].toString().contains("ops@fleet.example"))
        until { landing.views().any { it is TextView && it.text.contains("Speed limit (km/h): 95") } }
    }

    private fun until(done: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun step(a: Activity): Fragment {
        val host = (a as FragmentActivity).supportFragmentManager.findFragmentById(R.id.create_subscription_container) as CreateSubscriptionFragment
        return host.childFragmentManager.findFragmentById(R.id.nav_host_create_subscription)!!.childFragmentManager.primaryNavigationFragment!!
    }

    private fun Activity.views() = window.decorView.views()
    private fun View.views(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.views() } ?: emptySequence())

    /** Waits for a view showing [text] and clicks it or its nearest clickable parent. */
    private fun Activity.clickText(text: String) {
        until { views().any { it is TextView && it.text.toString() == text } }
        var v = views().first { it is TextView && it.text.toString() == text }
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun Activity.textField(hint: String) = views().first { it is EditText && (it.hint?.toString() == hint || (it.parent?.parent as? com.google.android.material.textfield.TextInputLayout)?.hint == hint) } as EditText
}
