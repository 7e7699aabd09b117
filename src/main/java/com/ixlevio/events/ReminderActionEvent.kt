package com.ixlevio.events

/** A menu entry: [title] is shown, [eventCode] tells the actions apart. */
class ReminderActionEvent(icon: Int?, val title: String, private val eventCode: String) {
    fun getAction(): String = eventCode
}
