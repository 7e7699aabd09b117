/*
 * Event payloads: reminder events carry a message, a source and an optional object; schedule
 * events carry only text.
 */
package com.ixlevio.maintenanceReminders.models

class MaintenanceReminderEvent(val message: String?, val source: ReminderSource?, val `object`: Any? = null) {
    enum class ReminderSource { MAINTENANCE_FRAGMENT }
}

class ServiceScheduleEvent(val message: String)
