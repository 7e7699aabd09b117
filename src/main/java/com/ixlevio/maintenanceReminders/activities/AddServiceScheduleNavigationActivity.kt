/*
 * Ties together the navigation graph, a step label and a loader driven by
 * ServiceScheduleViewModel. onServiceSelected only changes the label; screens move through the
 * graph itself. Events arrive only between onStart and onStop. The save event passes a sticky
 * refresh message to the reminders list before the activity finishes.
 */
package com.ixlevio.maintenanceReminders.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.core.extensions.registerEventBus
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.core.extensions.unregisterEventBus
import com.ixlevio.databinding.ActivityAddServiceScheduleNavigationBinding
import com.ixlevio.maintenanceReminders.models.MaintenanceReminderEvent
import com.ixlevio.maintenanceReminders.models.ServiceScheduleEvent
import com.ixlevio.maintenanceReminders.viewModel.ServiceScheduleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the service schedule flow; the intent extras are the first step's arguments, and a schedule
 * id opens that schedule as the edit entry does. The success dialog's event ends the flow.
 */
class AddServiceScheduleNavigationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAddServiceScheduleNavigationBinding
    private val viewModel: ServiceScheduleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddServiceScheduleNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The label starts at step 1 of 2 and only moves forward, through onServiceSelected.
        showStep(1)
        // Observed with the activity as owner, so updates stop once the activity is destroyed.
        viewModel.showLoaderLiveData.observe(this) { binding.loaderPb.setVisible(it) }
        // Null extras give a graph started without arguments.
        val args = intent.extras?.apply {
            // The key's presence alone decides, whatever its value, and it replaces any
            // entry_source the caller sent.
            if (containsKey("schedule_id")) putString("entry_source", "SOURCE_SERVICE_SCHEDULE_EDIT_SCHEDULE")
        }
        // The layout must hold a NavHostFragment with this id, or the cast throws.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Setting the graph after the extras are adjusted is what passes them to the start
        // destination.
        navHost.navController.setGraph(R.navigation.nav_graph_service_schedule, args)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a ServiceScheduleEvent posted while the activity is
        // stopped is not received here unless it is sticky.
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus()
    }

    /** The service step is done; the flow moves on to setting the schedule. */
    fun onServiceSelected() = showStep(2)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScheduleSaved(event: ServiceScheduleEvent) {
        // Sticky, so EventBus keeps the event and delivers it to a subscriber that registers after
        // this activity has finished.
        EventBus.getDefault().postSticky(
            MaintenanceReminderEvent("update_reminder_list", MaintenanceReminderEvent.ReminderSource.MAINTENANCE_FRAGMENT),
        )
        // Ends the whole flow, whichever step the graph is on.
        finish()
    }

    private fun showStep(step: Int) {
        // The total is fixed at 2, whatever the graph holds.
        binding.stepTv.text = getString(R.string.schedule_step, step, 2)
    }
}
