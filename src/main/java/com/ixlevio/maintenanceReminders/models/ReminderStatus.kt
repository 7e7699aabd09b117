/*
 * There is no entry for all reminders, so a lookup by any unlisted string finds nothing.
 */
package com.ixlevio.maintenanceReminders.models

/** [value] is the status a reminder carries; [code] is what the reminders query takes as `status`. */
enum class ReminderStatus(val value: String, val code: Int) {
    COMPLETED("completed", 1),
    UPCOMING("upcoming", 2),
    OVERDUE("overdue", 3),
}
