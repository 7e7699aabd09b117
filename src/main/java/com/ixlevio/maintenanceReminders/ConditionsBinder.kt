/*
 * Builds the text from the due date and the due odometer, each formatted through its string
 * resource, with the date first. A missing value drops its line, so an odometer alone gives one
 * line and neither gives empty text.
 */
package com.ixlevio.maintenanceReminders

import com.ixlevio.R
import com.ixlevio.databinding.LayoutReminderConditionsBinding
import com.ixlevio.maintenanceReminders.models.ServiceReminder

/** Writes when a reminder falls due: by date, by odometer, or both, one per line. */
class ConditionsBinder {
    fun bind(binding: LayoutReminderConditionsBinding, reminder: ServiceReminder) {
        val context = binding.root.context
        binding.conditionsTv.text = listOfNotNull(
            reminder.dueDate?.let { context.getString(R.string.reminder_due_on_date, it) },
            reminder.dueOdometer?.let { context.getString(R.string.reminder_due_at_odometer, it) },
        ).joinToString("\n")
    }
}
