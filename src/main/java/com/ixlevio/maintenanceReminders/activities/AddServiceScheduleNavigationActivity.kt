package com.ixlevio.maintenanceReminders.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.databinding.ActivityAddServiceScheduleNavigationBinding

/** Hosts the service schedule flow; the intent extras are the first step's arguments. */
class AddServiceScheduleNavigationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAddServiceScheduleNavigationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddServiceScheduleNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showStep(1)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.navController.setGraph(R.navigation.nav_graph_service_schedule, intent.extras)
    }

    /** The service step is done; the flow moves on to setting the schedule. */
    fun onServiceSelected() = showStep(2)

    private fun showStep(step: Int) {
        binding.stepTv.text = getString(R.string.schedule_step, step, 2)
    }
}
