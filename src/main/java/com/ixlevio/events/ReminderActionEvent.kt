package com.ixlevio.events

/** A menu entry: [title] is shown, [eventCode] tells the actions apart. */
class ReminderActionEvent(val icon: Int? = null, val title: String, private val eventCode: String) {
    fun getAction(): String = eventCode
}
