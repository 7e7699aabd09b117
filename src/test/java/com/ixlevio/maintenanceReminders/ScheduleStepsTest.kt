/*
 * Walks AddServiceScheduleNavigationActivity through its two steps, choosing the service and then
 * setting the schedule, both when editing an existing schedule and when adding one. It checks what
 * reaches the backend and which EventBus messages end the flow. open builds an activity from an
 * intent with the given extras and records its controller, so tearDown can destroy every screen
 * before closing the backend. current returns the newest fragment in the NavHostFragment's child
 * manager, so it must be read again after any click that navigates. setUp loads vehicles first
 * because the vehicle picker lists them.
 */
package com.ixlevio.maintenanceReminders

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.alerts.texts
import com.ixlevio.idleUntil
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import com.ixlevio.maintenanceReminders.fragments.AddScheduleSelectServiceFragment
import com.ixlevio.maintenanceReminders.fragments.AddScheduleSetScheduleFragment
import com.ixlevio.maintenanceReminders.fragments.ScheduleSuccessFragment
import com.ixlevio.maintenanceReminders.models.MaintenanceReminderEvent
import com.ixlevio.maintenanceReminders.models.ServiceScheduleEvent
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleStepsTest {
    private lateinit var backend: FleetBackend
    /**
     * Holds the controller of every activity opened in a test, including replaced ones. tearDown
     * pauses, stops and destroys each.
     */
    private val screens = mutableListOf<ActivityController<AddServiceScheduleNavigationActivity>>()

    @Before fun setUp() {
        backend = startBackend()
        VehicleManager.getInstance().refreshVehicles()
        idleUntil { VehicleManager.getInstance().hasVehicles() }
    }

    @After fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        backend.close()
    }

    private fun open(vararg extras: Pair<String, Any>): AddServiceScheduleNavigationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddServiceScheduleNavigationActivity::class.java)
        // Only Int and String extras work; any other value type throws ClassCastException at the
        // cast.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(AddServiceScheduleNavigationActivity::class.java, intent).also { screens += it }.setup().get()
    }

    private fun current(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    /**
     * Number of task chips shown on the service step.
     */
    private fun AddScheduleSelectServiceFragment.chips() = binding.tasksCg.chipGroup.childCount

    /**
     * Registers a Recorder before saving so both the success event and the reload message are
     * caught. It saves, waits for schedule_success inside the step's child manager, checks the
     * title, presses the action button and expects the activity to finish. The sticky
     * MaintenanceReminderEvent is then removed so no later subscriber receives it.
     */
    private fun saveAndConfirm(activity: AddServiceScheduleNavigationActivity, title: String, event: String) {
        val recorder = Recorder().also { EventBus.getDefault().register(it) }
        val step = current(activity) as AddScheduleSetScheduleFragment
        step.requireView().findViewById<View>(R.id.save_btn).performClick()
        idleUntil { step.childFragmentManager.findFragmentByTag("schedule_success")?.view != null }
        val dialog = step.childFragmentManager.findFragmentByTag("schedule_success") as ScheduleSuccessFragment
        assertEquals(title, dialog.requireView().findViewById<TextView>(R.id.title_tv).text.toString())
        dialog.requireView().findViewById<View>(R.id.action_btn).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        EventBus.getDefault().unregister(recorder)
        EventBus.getDefault().removeStickyEvent(MaintenanceReminderEvent::class.java)
        // The flow ends and the reminder list reloads.
        assertEquals(listOf(event, "update_reminder_list"), recorder.messages)
    }

    @Test
    fun viewScheduleLoadsItAndSavesTheChangedTitleAsAnUpdate() {
        // schedule_id 1 with the details entry source loads that schedule's two tasks, title and
        // vehicle, and shows the vehicle read-only.
        val activity = open("entry_source" to "SOURCE_DASHBOARD_SERVICE_RECORD_DETAILS", "schedule_id" to 1)
        val step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.chips() == 2 && step.binding.etServiceTitle.text.isNotEmpty() }
        assertEquals("Engine care", step.binding.etServiceTitle.text.toString())
        assertEquals("KA01AB1234", step.binding.layoutNonEditableVehicle.etSelectedVehicle.text.toString())
        assertEquals(View.GONE, step.binding.layoutEditableVehicle.root.visibility)
        assertTrue(step.binding.continueBtn.isEnabled)
        step.binding.etServiceTitle.requestFocus()
        // An empty title disables Continue, and typing a new title enables it again.
        step.binding.etServiceTitle.setText("")
        assertFalse(step.binding.continueBtn.isEnabled)
        step.binding.etServiceTitle.setText("Engine and oil")
        step.binding.continueBtn.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Step 2 of 2", activity.findViewById<TextView>(R.id.step_tv).text.toString())
        // The title typed while the field still had focus is the one shown and saved.
        assertEquals("Engine and oil", texts(current(activity).requireView()).first().substringBefore("\n"))
        // A failed save toasts the server's error and hides the loader.
        val schedule = backend.find("service_schedules", 1L).also { backend.table("service_schedules").remove(it) }
        current(activity).requireView().findViewById<View>(R.id.save_btn).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loader_pb).visibility)
        idleUntil { ShadowToast.getTextOfLatestToast() == "service_schedules 1 not found" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader_pb).visibility)
        // Putting the same object back lets the next save succeed as an update.
        backend.table("service_schedules").add(schedule)
        saveAndConfirm(activity, "Reminder schedule updated", "SCHEDULE_UPDATED_SUCCESS")
        val saved = backend.find("service_schedules", 1L)
        assertEquals("Engine and oil", saved["title"].asString)
        // The table still holds three schedules, so the save changed schedule 1 instead of adding
        // one.
        assertEquals(3, backend.table("service_schedules").size())
    }

    @Test
    fun addFlowKeepsTheTitleTypedFirstAndCreatesTheSchedule() {
        // The list entry source starts an empty add flow, with the vehicle field showing the
        // Please select placeholder.
        val activity = open("entry_source" to "SOURCE_DASHBOARD_SERVICE_RECORD_LIST")
        var step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.binding.layoutEditableVehicle.etVehicle.text.toString() == "Please select" }
        step.binding.etServiceTitle.requestFocus()
        step.binding.etServiceTitle.setText("Checks")
        // A title alone, with no vehicle or tasks, leaves Continue disabled.
        assertFalse(step.binding.continueBtn.isEnabled)

        // The picker lists three vehicles. Item 1 is KA02CD5678, whose truck id 2 is asserted
        // after saving.
        step.binding.layoutEditableVehicle.vehicleInputLayout.performClick()
        ShadowLooper.idleMainLooper()
        var list = current(activity).requireView().findViewById<ListView>(R.id.items_lv)
        idleUntil { list.adapter?.count == 3 }
        list.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()

        // Read again because the picker navigated away, and the earlier reference may no longer be
        // on screen.
        step = current(activity) as AddScheduleSelectServiceFragment
        step.binding.selectTasksLayout.performClick()
        ShadowLooper.idleMainLooper()
        val search = current(activity)
        list = search.requireView().findViewById(R.id.items_lv)
        idleUntil { list.adapter?.count == 4 }
        // Checking items 0 and 2 selects tasks 1 and 3, Oil change and Brake inspection, as the
        // saved task_ids and the summary confirm.
        list.setItemChecked(0, true)
        list.setItemChecked(2, true)
        search.requireView().findViewById<View>(R.id.done_btn).performClick()
        ShadowLooper.idleMainLooper()

        step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.chips() == 2 && step.binding.continueBtn.isEnabled }
        assertEquals("Checks", step.binding.etServiceTitle.text.toString())
        assertEquals("KA02CD5678", step.binding.layoutEditableVehicle.etVehicle.text.toString())
        step.binding.continueBtn.performClick()
        ShadowLooper.idleMainLooper()
        // The summary's first text joins the title, the vehicle and the comma-separated task names
        // with newlines.
        idleUntil { texts(current(activity).requireView()).first() == "Checks\nKA02CD5678\nOil change, Brake inspection" }
        // With no schedule_id the save creates a new schedule, which is appended last in the
        // table.
        saveAndConfirm(activity, "Reminder schedule created", "SCHEDULE_CREATED_SUCCESS")
        val saved = backend.table("service_schedules").last().asJsonObject
        assertEquals("Checks", saved["title"].asString)
        assertEquals(2, saved["truck_id"].asInt)
        assertEquals(listOf(1, 3), saved["task_ids"].asJsonArray.map { it.asInt })
    }

    @Test
    fun continueWaitsForAVehicleAndAFailedLoadHidesTheLoader() {
        // Tasks picked first, then a title, still leave Continue disabled because no vehicle has
        // been chosen.
        var activity = open("entry_source" to "SOURCE_DASHBOARD_SERVICE_RECORD_LIST")
        var step = current(activity) as AddScheduleSelectServiceFragment
        step.binding.selectTasksLayout.performClick()
        ShadowLooper.idleMainLooper()
        val search = current(activity)
        val list = search.requireView().findViewById<ListView>(R.id.items_lv)
        idleUntil { list.adapter?.count == 4 }
        list.setItemChecked(0, true)
        search.requireView().findViewById<View>(R.id.done_btn).performClick()
        ShadowLooper.idleMainLooper()
        step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.chips() == 1 && step.binding.layoutEditableVehicle.etVehicle.text.toString() == "Please select" }
        step.binding.etServiceTitle.setText("Checks")
        assertFalse(step.binding.continueBtn.isEnabled)

        // schedule_id 99 matches no schedule, so the load fails, and the loader must still end up
        // hidden.
        activity = open("entry_source" to "SOURCE_DASHBOARD_SERVICE_RECORD_DETAILS", "schedule_id" to 99)
        idleUntil { activity.findViewById<View>(R.id.loader_pb).visibility == View.GONE }
    }

    /**
     * Collects each ServiceScheduleEvent and MaintenanceReminderEvent message in arrival order. A
     * null reminder message is recorded as an empty string.
     */
    class Recorder {
        val messages = mutableListOf<String>()
        @Subscribe fun on(e: ServiceScheduleEvent) { messages += e.message }
        @Subscribe fun on(e: MaintenanceReminderEvent) { messages += e.message.orEmpty() }
    }

    @Test
    fun successDialogTellsCreatedFromUpdatedAndPostsTheEvent() {
        // Hosts ScheduleSuccessFragment in a plain FragmentActivity so the dialog is tested
        // without the schedule flow.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recorder = Recorder().also { EventBus.getDefault().register(it) }
        try {
            listOf(true to "Reminder schedule updated", false to "Reminder schedule created").forEach { (edited, title) ->
                val dialog = ScheduleSuccessFragment.newInstance(edited)
                dialog.show(host.supportFragmentManager, "success")
                ShadowLooper.idleMainLooper()
                val root = dialog.requireView()
                assertEquals(title, root.findViewById<TextView>(R.id.title_tv).text.toString())
                root.findViewById<View>(R.id.action_btn).performClick()
                ShadowLooper.idleMainLooper()
                assertFalse(dialog.isAdded)
            }
            assertEquals(listOf("SCHEDULE_UPDATED_SUCCESS", "SCHEDULE_CREATED_SUCCESS"), recorder.messages)
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }
}
