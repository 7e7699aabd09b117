/*
 * Shows a confirmation dialog after a service schedule is saved, with a title that depends on
 * whether the schedule was edited or newly created. The edit flag travels in the fragment
 * arguments, and Got it posts a matching ServiceScheduleEvent on the default EventBus before
 * dismissing.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.view.View
import com.ixlevio.R
import com.ixlevio.fuel.BaseScheduleDialogFragment
import com.ixlevio.maintenanceReminders.models.ServiceScheduleEvent
import org.greenrobot.eventbus.EventBus

class ScheduleSuccessFragment : BaseScheduleDialogFragment() {

    companion object {
        fun newInstance(isEdited: Boolean) = ScheduleSuccessFragment().apply {
            arguments = Bundle().apply {
                putBoolean(
                    "key_edit_service_schedule",
                    isEdited
                )
            }
        }
    }

    override fun onScheduleSaved() {
        // Missing arguments or a missing key count as a new schedule, so SCHEDULE_CREATED_SUCCESS
        // is posted.
        if (arguments?.getBoolean("key_edit_service_schedule") == true) {
            EventBus.getDefault().post(ServiceScheduleEvent("SCHEDULE_UPDATED_SUCCESS"))
        } else {
            EventBus.getDefault().post(ServiceScheduleEvent("SCHEDULE_CREATED_SUCCESS"))
        }
        dismissDialog()
    }

    private fun onGotItClick(view: View) {
        onScheduleSaved()
    }

    override fun setupContent() {
        // Uses the same fallback as onScheduleSaved, so the title and the posted event always
        // agree.
        val isEdited = arguments?.getBoolean("key_edit_service_schedule") == true

        setTitle(
            if (isEdited)
                getString(R.string.reminder_schedule_updated)
            else
                getString(R.string.reminder_schedule_created)
        )
        setDescription(getString(R.string.you_will_redirected_to_a_schedule_list))
        setImage(R.drawable.ic_greenbg_tickmark)
        setButton(getString(R.string.got_it), { onGotItClick(it) })

    }

}
