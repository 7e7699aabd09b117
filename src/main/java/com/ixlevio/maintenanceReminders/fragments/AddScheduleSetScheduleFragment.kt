/*
 * Builds the last step of the schedule flow in code: a summary of the schedule held by the shared
 * activity-scoped view model, and a save button. The summary fills in once the vehicle number and
 * task names are resolved. Saving hands the view model's result to onSaved, which shows either the
 * error or the success dialog.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ixlevio.R
import com.ixlevio.core.Resource
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.maintenanceReminders.models.ServiceSchedule
import com.ixlevio.maintenanceReminders.repository.ServiceTaskRepository
import com.ixlevio.maintenanceReminders.viewModel.ServiceScheduleViewModel
import kotlinx.coroutines.launch

/** The set-schedule step: shows the schedule being set (title, vehicle, tasks) and saves it. */
class AddScheduleSetScheduleFragment : Fragment() {
    private val viewModel: ServiceScheduleViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val details = TextView(inflater.context)
        val schedule = viewModel.getServiceSchedule()
        // Lines are the title, the vehicle number and the comma-joined task names. A null title or
        // vehicle drops out, but the task line is always kept, so a schedule titled "Oil" with no
        // vehicle and no tasks shows "Oil" followed by an empty line. Task ids the repository
        // cannot name are skipped.
        lifecycleScope.launch {
            val vehicle = VehicleManager.getInstance().getAndFetch(schedule?.truckId)?.vehicleNumber
            val tasks = schedule?.taskIds.orEmpty().mapNotNull { ServiceTaskRepository.getInstance().getTaskName(it) }
            details.text = listOfNotNull(schedule?.title, vehicle, tasks.joinToString()).joinToString("\n")
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(details)
            addView(Button(context).apply {
                id = R.id.save_btn
                setText(R.string.save_text)
                // Each tap starts a new save request and a new observer bound to the view's
                // lifecycle.
                setOnClickListener { viewModel.saveSchedule().observe(viewLifecycleOwner) { onSaved(it) } }
            })
        }
    }

    private fun onSaved(result: Resource<ServiceSchedule>) {
        // The view model raised the loader when the save began, so it is lowered here on success
        // and failure alike.
        viewModel.showLoaderLiveData.value = false
        // On an error only the toast is shown, and the success dialog is skipped.
        result.error?.let { return ToastUtils.showToast(it.message) }
        ScheduleSuccessFragment.newInstance(viewModel.isEditMode()).show(childFragmentManager, "schedule_success")
    }
}
