package com.ixlevio.maintenanceReminders

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.idleUntil
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import com.ixlevio.maintenanceReminders.fragments.AddScheduleSelectServiceFragment
import com.ixlevio.maintenanceReminders.fragments.AddScheduleSetScheduleFragment
import com.ixlevio.maintenanceReminders.fragments.ScheduleSuccessFragment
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScheduleStepsTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() {
        backend = startBackend()
        VehicleManager.getInstance().refreshVehicles()
        idleUntil { VehicleManager.getInstance().hasVehicles() }
    }

    @After fun tearDown() = backend.close()

    private fun open(vararg extras: Pair<String, Any>): AddServiceScheduleNavigationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddServiceScheduleNavigationActivity::class.java)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(AddServiceScheduleNavigationActivity::class.java, intent).setup().get()
    }

    private fun current(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    private fun AddScheduleSelectServiceFragment.chips() = binding.tasksCg.chipGroup.childCount

    @Test
    fun editModeLoadsTheScheduleAndContinueNeedsTitleVehicleAndTasks() {
        val activity = open("entry_source" to "SOURCE_SERVICE_SCHEDULE_EDIT_SCHEDULE", "schedule_id" to 1)
        val step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.chips() == 2 && step.binding.etServiceTitle.text.isNotEmpty() }
        assertEquals("Engine care", step.binding.etServiceTitle.text.toString())
        assertEquals("KA01AB1234", step.binding.layoutNonEditableVehicle.etSelectedVehicle.text.toString())
        assertEquals(View.GONE, step.binding.layoutEditableVehicle.root.visibility)
        assertTrue(step.binding.continueBtn.isEnabled)
        step.binding.etServiceTitle.setText("")
        assertFalse(step.binding.continueBtn.isEnabled)
        step.binding.etServiceTitle.setText("Engine care")
        step.binding.continueBtn.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(current(activity) is AddScheduleSetScheduleFragment)
        assertEquals("Step 2 of 2", activity.findViewById<TextView>(R.id.step_tv).text.toString())
    }

    @Test
    fun addModePicksVehicleAndTasksThroughTheSearchScreen() {
        val activity = open("entry_source" to "SOURCE_DASHBOARD_SERVICE_RECORD_LIST")
        var step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.binding.layoutEditableVehicle.etVehicle.text.toString() == "Please select" }
        step.binding.etServiceTitle.setText("Checks")
        assertFalse(step.binding.continueBtn.isEnabled)

        step.binding.layoutEditableVehicle.vehicleInputLayout.performClick()
        ShadowLooper.idleMainLooper()
        var list = current(activity).requireView().findViewById<ListView>(R.id.items_lv)
        idleUntil { list.adapter?.count == 3 }
        list.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()

        step = current(activity) as AddScheduleSelectServiceFragment
        step.binding.selectTasksLayout.performClick()
        ShadowLooper.idleMainLooper()
        val search = current(activity)
        list = search.requireView().findViewById(R.id.items_lv)
        idleUntil { list.adapter?.count == 4 }
        list.setItemChecked(2, true)
        search.requireView().findViewById<View>(R.id.done_btn).performClick()
        ShadowLooper.idleMainLooper()

        step = current(activity) as AddScheduleSelectServiceFragment
        idleUntil { step.chips() == 1 }
        assertEquals("KA02CD5678", step.binding.layoutEditableVehicle.etVehicle.text.toString())
        step.binding.etServiceTitle.setText("Checks")
        assertTrue(step.binding.continueBtn.isEnabled)
    }

    class Recorder {
        val messages = mutableListOf<String>()
        @Subscribe fun on(e: ServiceScheduleEvent) { messages += e.message }
    }

    @Test
    fun successDialogTellsCreatedFromUpdatedAndPostsTheEvent() {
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
