/*
 * Robolectric tests of the create and edit subscription wizard, driven mostly by the visible text
 * of views. A wizard is opened either from the landing screen's subscriptions tab or through
 * ActivityNavigator.openSubscriptionScreen; in both cases the recorded intent is used to build a
 * fresh CreateSubscriptionActivity. step finds the current wizard step as the primary navigation
 * fragment under the activity's CreateSubscriptionFragment. until advances the main looper by 50
 * ms per poll. Results are checked against the records that the stub FleetBackend stored, and one
 * test calls CreateSubscriptionNavViewModel directly.
 */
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.ixlevio.alerts.ui.FilterListAdapter
import com.ixlevio.alerts.viewmodel.CreateSubscriptionNavViewModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionFieldsModel
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.CreateSubscriptionFragment
import com.ixlevio.idleUntil
import com.ixlevio.landing.LandingActivity
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreateSubscriptionTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() { backend = startBackend() }
    /**
     * Stays null unless a test opens the landing screen. tearDown then takes it through pause,
     * stop and destroy before closing the backend.
     */
    private var landing: ActivityController<LandingActivity>? = null

    @After fun tearDown() {
        landing?.pause()?.stop()?.destroy()
        backend.close()
    }

    @Test
    fun createsSubscriptionFromTheSubscriptionsTab() {
        val home = Robolectric.buildActivity(LandingActivity::class.java).setup().also { landing = it }.get()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
        // Waits until all nine tabs exist before selecting the one at index 8.
        until { tabs.tabCount == 9 }
        tabs.getTabAt(8)!!.select()
        // The landing pager and the inner pager share the view_pager id. The inner one is told
        // apart by being attached and having exactly two pages.
        until { home.views().any { it.id == R.id.view_pager && it.parent != null && it is ViewPager2 && (it.adapter?.itemCount ?: 0) == 2 } }
        (home.views().first { it is ViewPager2 && it.adapter?.itemCount == 2 } as ViewPager2).currentItem = 1
        home.findViewById<View>(R.id.create_subscription_fab).performClick()
        val intent = shadowOf(home).nextStartedActivity
        // Robolectric records the intent without launching anything, so the wizard is built from
        // it by hand.
        val wizard = Robolectric.buildActivity(CreateSubscriptionActivity::class.java, intent).setup().get()

        // Choosing an alert kind advances to the details step, which is recognised below by its
        // continue button.
        wizard.clickText("Overspeed")
        until { step(wizard).view?.findViewById<View>(R.id.continue_button) != null }
        assertEquals(wizard.getString(R.string.create_new_subscription), wizard.title)
        // The stepper shows three step views for this kind.
        assertEquals(3, wizard.findViewById<ViewGroup>(R.id.stepper_progress_view).childCount)
        // Each call toggles one vehicle, so two are selected after these calls; they appear as two
        // ids in the saved tag list.
        pickVehicles(wizard, "KA01AB1234")
        pickVehicles(wizard, "MH12EF9012")
        wizard.textField("Speed limit (km/h)").setText("95")
        wizard.findViewById<View>(R.id.continue_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.save_btn) != null }
        // Ticking email adds an email section, so email is saved as a channel alongside
        // push_notification.
        wizard.findViewById<View>(R.id.email_cb).performClick()
        val email = wizard.findViewById<EditText>(R.id.email_et)
        val add = wizard.findViewById<View>(R.id.email_add_layout).findViewById<View>(R.id.add_contact_btn)
        // The first address is refused as invalid. Adding a valid address twice then triggers the
        // duplicate message.
        email.setText("ops@fleet")
        add.performClick()
        assertTrue(ShadowToast.showedToast("Please enter a valid email"))
        repeat(2) { email.setText("ops@fleet.example"); add.performClick() }
        assertTrue(ShadowToast.showedToast("This email is already added"))
        wizard.findViewById<View>(R.id.save_btn).performClick()
        // The activity only finishes after a successful save.
        until { wizard.isFinishing }

        val saved = backend.table("subscriptions").last().asJsonObject
        assertEquals("overspeed", saved["alertKind"].asString)
        // Sorting makes the check independent of the order in which vehicles were picked.
        assertEquals(listOf(1L, 3L), saved["tagList"].asJsonArray.map { it.asLong }.sorted())
        assertEquals(95L, saved["subscriptionParams"].asJsonObject["speed_limit"].asLong)
        assertEquals(listOf("email", "push_notification"), saved["subscriptionNotification"].asJsonArray.map { it.asJsonObject["type"].asString }.sorted())
        // After the wizard closes, the landing list must show the new subscription with its speed
        // limit.
        until { home.views().any { it is TextView && it.text.contains("Speed limit (km/h): 95") } }
    }

    @Test
    fun editRestoresSavedChoicesAndSwapsWebUsers() {
        // Passing an id opens the wizard in edit mode; id 2 is the seeded geofence subscription.
        val wizard = open(2, "Geofence entry/exit", "geofence")
        // Saved choices load asynchronously, so the test waits for the geofence card to show its
        // saved value.
        until { wizard.cardValue("Geofence") == "Bengaluru depot" }
        assertEquals(wizard.getString(R.string.edit_subscription), wizard.title)
        assertEquals("Vehicles (1)", wizard.cardValue("Vehicles"))
        wizard.clickText("Select Vehicles")
        until { wizard.hasText("All Vehicles") }
        // The picker preselects the saved vehicle id.
        assertEquals(setOf(1L), (wizard.findViewById<RecyclerView>(R.id.recycler_view).adapter as FilterListAdapter).selectedIds)
        // Back closes the picker without changing the selection.
        wizard.onBackPressed()
        wizard.clickText("Select Geofence")
        wizard.clickText("Pune warehouse")
        until { wizard.hasText("Select Geofence") && wizard.cardValue("Geofence") == "Pune warehouse" }
        wizard.findViewById<View>(R.id.continue_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.save_btn) != null }
        // In edit mode the save button shows the save text.
        assertEquals(wizard.getString(R.string.save_text), wizard.findViewById<TextView>(R.id.save_btn).text)
        wizard.findViewById<View>(R.id.select_users_cv).performClick()
        until { wizard.hasText("All Users") }
        // The saved web user, id 1, is preselected.
        assertEquals(setOf(1L), (wizard.findViewById<RecyclerView>(R.id.recycler_view).adapter as FilterListAdapter).selectedIds)
        // The first tap deselects the saved user and the second selects another. This is why the
        // stored notification value checked below becomes "2".
        wizard.clickText("Asha Rao")
        wizard.clickText("Vikram Singh")
        wizard.findViewById<View>(R.id.submit_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.save_btn) != null }
        // A save stopped by the empty email section keeps the chosen users for the next one.
        wizard.findViewById<View>(R.id.email_cb).performClick()
        // Saving with the email section on but no address is refused with a toast. The chosen
        // users must survive this refusal and be saved by the next attempt.
        wizard.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(ShadowToast.showedToast(wizard.getString(R.string.validation_schedule_recipient_email_error)))
        wizard.findViewById<View>(R.id.email_cb).performClick()
        wizard.findViewById<View>(R.id.save_btn).performClick()
        until { wizard.isFinishing }

        // An edit updates the existing record, which is looked up by its id.
        val saved = backend.find("subscriptions", 2)
        assertEquals(2L, saved["subscriptionParams"].asJsonObject["geofence_id"].asLong)
        // Only the newly chosen user is stored, so the list holds a single value.
        assertEquals(listOf("2"), saved["subscriptionNotification"].asJsonArray.map { it.asJsonObject["value"].asString })
        assertTrue(ShadowToast.showedToast("Subscription Geofence entry/exit updated"))
    }

    @Test
    fun detailsStepChecksRangesAndRequiredFieldsAndSendsOptions() {
        // Null id, name and kind open a blank create wizard in which a kind must be picked first.
        val wizard = open(null, null, null)
        wizard.clickText("Temperature out of range")
        val min = wizard.textField("Min")
        val proceed = wizard.findViewById<View>(R.id.continue_button)
        // Continue stays disabled until the required range fields hold valid values.
        assertFalse(proceed.isEnabled)
        min.setText("70")
        // A value outside the allowed range sets an error on the field's TextInputLayout, not on
        // the EditText.
        assertEquals("Enter -30 to 60", til(min).error)
        min.setText("-5")
        wizard.textField("Max").setText("8")
        // The error clears once the value is back in range.
        assertNull(til(min).error)
        assertTrue(proceed.isEnabled)
        proceed.performClick()
        // With valid details but no vehicles, continuing is refused with a toast rather than
        // moving to the next step.
        until { ShadowToast.showedToast("Please enter Vehicles") }
        pickVehicles(wizard, "KA02CD5678")
        wizard.findViewById<View>(R.id.continue_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.save_btn) != null }
        wizard.findViewById<View>(R.id.save_btn).performClick()
        until { wizard.isFinishing }

        val saved = backend.table("subscriptions").last().asJsonObject
        // toString compares the exact JSON text, so this pins the values as strings, exactly as
        // typed, with min before max.
        assertEquals("""{"min_temp":"-5","max_temp":"8"}""", saved["subscriptionParams"].toString())
        assertEquals("[2]", saved["tagList"].toString())
        // With no channel ticked, push_notification is the only channel saved.
        assertEquals("push_notification", saved["subscriptionNotification"].asJsonArray.single().asJsonObject["type"].asString)
    }

    @Test
    fun changingVehiclesClearsTheDriversThatDependOnThem() {
        val wizard = open(null, null, null)
        wizard.clickText("Long stoppage")
        pickVehicles(wizard, "KA02CD5678")
        wizard.clickText("Select Drivers")
        until { wizard.hasText("All Drivers") }
        // The driver list only offers drivers linked to the picked vehicle.
        assertTrue(wizard.hasText("Suresh Patil"))
        assertFalse(wizard.hasText("Ravi Kumar"))
        wizard.clickText("Suresh Patil")
        wizard.findViewById<View>(R.id.submit_button).performClick()
        until { wizard.cardValue("Drivers") == "Drivers (1)" }
        // Changing the vehicles clears the selected drivers, since those drivers depended on the
        // previous vehicle choice.
        pickVehicles(wizard, "KA01AB1234")
        // The form is rebuilt field by field, so the Drivers card may come in after the Vehicles one.
        until { wizard.cardValue("Vehicles") == "Vehicles (2)" && wizard.cardValue("Drivers") != null }
        // "Please select" is the card's value when nothing is chosen.
        assertEquals("Please select", wizard.cardValue("Drivers"))
    }

    @Test
    fun failedSaveShowsTheErrorAndKeepsTheScreenThenBackWalksTheSteps() {
        val wizard = open(1, "Overspeed", "overspeed")
        // Editing id 1 preloads its saved speed limit into the field.
        assertEquals("80", wizard.textField("Speed limit (km/h)").text.toString())
        wizard.findViewById<View>(R.id.continue_button).performClick()
        until { step(wizard).view?.findViewById<View>(R.id.save_btn) != null }
        assertTrue(wizard.hasText("asha@example.com"))
        // Deleting the record behind the wizard makes the save request fail.
        backend.table("subscriptions").remove(backend.find("subscriptions", 1))
        wizard.findViewById<View>(R.id.save_btn).performClick()
        until { ShadowToast.showedToast("subscriptions 1 not found") }
        // A failed save keeps the screen open and hides the loader again, so the user can retry.
        assertFalse(wizard.isFinishing)
        assertFalse(wizard.findViewById<View>(R.id.loader_layout).isShown)

        // The first back press returns from the notification step to the details step. A second
        // back press on the first shown step finishes the activity.
        wizard.onBackPressed()
        until { step(wizard).view?.findViewById<View>(R.id.continue_button) != null }
        assertFalse(wizard.isFinishing)
        wizard.onBackPressed()
        assertTrue(wizard.isFinishing)
    }

    /**
     * The app's own navigator builds the intent, so its extras match what the app sends. A null id
     * means create.
     */
    private fun open(id: Long?, name: String?, kind: String?): Activity {
        val app = RuntimeEnvironment.getApplication()
        ActivityNavigator().openSubscriptionScreen(app, id, name, kind)
        return Robolectric.buildActivity(CreateSubscriptionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Opens the vehicles picker and toggles [vehicle]. */
    private fun pickVehicles(wizard: Activity, vehicle: String) {
        wizard.clickText("Select Vehicles")
        until { wizard.hasText("All Vehicles") }
        wizard.clickText(vehicle)
        wizard.findViewById<View>(R.id.submit_button).performClick()
        // Returns once the picker has closed and the details step with its continue button is
        // back.
        until { step(wizard).view?.findViewById<View>(R.id.continue_button) != null }
    }

    /**
     * The EditText sits in an inner frame of its TextInputLayout, so the layout is found two
     * parents up.
     */
    private fun til(v: View) = v.parent.parent as TextInputLayout

    private fun Activity.hasText(text: String) = views().any { it is TextView && it.text.toString() == text }

    /**
     * A card is found by its "Select <name>" label, and its value is read from value_text under
     * the label's parent. The result is null while no such card is shown.
     */
    private fun Activity.cardValue(name: String) = views().firstOrNull { it is TextView && it.text.toString() == "Select $name" }
        ?.let { (it.parent as View).findViewById<TextView>(R.id.value_text).text.toString() }

    /**
     * Each poll runs 50 ms of main looper time before checking the condition.
     */
    private fun until(done: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun step(a: Activity): Fragment {
        // The steps live in a navigation host inside CreateSubscriptionFragment. The primary
        // navigation fragment of that host's child manager is the current step, and the non-null
        // assertions throw until it exists.
        val host = (a as FragmentActivity).supportFragmentManager.findFragmentById(R.id.create_subscription_container) as CreateSubscriptionFragment
        return host.childFragmentManager.findFragmentById(R.id.nav_host_create_subscription)!!.childFragmentManager.primaryNavigationFragment!!
    }

    private fun Activity.views() = findViewById<View>(android.R.id.content).views()
    /**
     * A lazy pre-order walk: the view itself, then each child's subtree in turn.
     */
    private fun View.views(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.views() } ?: emptySequence())

    /** Waits for a view showing [text] and clicks it or its nearest clickable parent. */
    private fun Activity.clickText(text: String) {
        until { hasText(text) }
        var v = views().first { it is TextView && it.text.toString() == text }
        // The matched label is often a plain TextView inside a clickable row, so the loop climbs
        // parents until one has a click listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun Activity.textField(hint: String): EditText {
        // Fields are matched by the hint of their enclosing TextInputLayout, not by id.
        until { views().any { it is EditText && (it.parent?.parent as? TextInputLayout)?.hint == hint } }
        return views().first { it is EditText && (it.parent?.parent as? TextInputLayout)?.hint == hint } as EditText
    }

    @Test
    fun aMandatoryFieldAfterFilledOptionsStillBlocksContinue() = runBlocking<Unit> {
        // The fifth argument is true exactly when no options are given, so the options group
        // itself is built differently from the plain fields.
        fun field(key: String, value: Any?, options: List<SubscriptionFieldsModel>? = null) =
            SubscriptionFieldsModel(key, value, key, "number", options == null, null, null, null, null, null, null, options, null)
        val vm = CreateSubscriptionNavViewModel()
        // The range field has filled options, min 1 and max 5, while vehicle_ids has no value at
        // all.
        vm.fields.addAll(listOf(field("range", null, listOf(field("min", 1), field("max", 5))), field("vehicle_ids", null)))
        // The check must not stop at the filled options group. It has to go on and return the
        // first required field that is still empty, vehicle_ids.
        assertEquals("vehicle_ids", vm.hasAllRequiredFields(Dispatchers.Default)?.fieldKey)
    }
}
