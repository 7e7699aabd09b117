/*
 * Provides several analytics entry points that all end in logAnalytics, so every event, screen and
 * session record is written to Logcat. AnalyticsParams collects key-value pairs for EventTracker.
 * SessionTracker creates one random session id per process, and AnalyticsEvents supplies the event
 * names and parameter keys used with these trackers.
 */
package com.ixlevio.core.analytics

import android.util.Log
import java.util.UUID

/** Analytics go to Logcat only. */
internal fun logAnalytics(message: String) {
    // Every entry uses the tag "Analytics" at info level.
    Log.i("Analytics", message)
}

object Analytics {
    fun logEvent(event: String) = logAnalytics("event $event")

    fun setScreen(screen: CharSequence?) = logAnalytics("screen $screen")
}

class AnalyticsParams {
    /**
     * LinkedHashMap keeps the insertion order, so toString prints the parameters in the order they
     * were added; re-adding a key replaces its value but keeps its position.
     */
    private val params = LinkedHashMap<String, String?>()

    /**
     * apply returns this instance so calls can be chained, for example
     * addParam(...).addDuration(...).
     */
    fun addParam(key: String, value: String?) = apply { params[key] = value }

    /**
     * Stored as a decimal string, for example 1500 becomes "1500".
     */
    fun addDuration(key: String, durationMs: Long) = apply { params[key] = durationMs.toString() }

    override fun toString() = params.toString()
}

object EventTracker {
    fun trackEvent(event: String, sessionId: String?, params: AnalyticsParams) =
        logAnalytics("event $event session $sessionId $params")
}

object SessionTracker {
    /**
     * Generated once, when the object is first accessed, and then reused for the rest of the
     * process.
     */
    private val sessionId = UUID.randomUUID().toString()

    fun getSessionId(): String = sessionId

    fun setSessionScreen(screen: String) = logAnalytics("session $sessionId screen $screen")
}

object AnalyticsTracker {
    /**
     * A null eventName is printed as the text "null".
     */
    fun logEvent(screenName: String, eventName: String?) = logAnalytics("event $eventName on $screenName")
}

object AnalyticsEvents {
    /**
     * The constants and functions below are plain string names; the functions return fixed
     * literals, just as the constants do.
     */
    const val pieChartEvent = "Dashboard_Pie_Chart_Click"
    const val pieChartKey = "pie_chart_key"
    const val dashboardEvent = "Dashboard_Screen_View"
    const val cardsEvent = "Cards_Screen_View"
    const val vahanEvent = "Vahan_Screen_View"
    const val vehiclesEvent = "Vehicles_Screen_View"
    const val reportsEvent = "Reports_Screen_View"
    const val reportsKey = "reports_screen"
    const val documentsEvent = "Documents_Screen_View"
    const val durationKey = "duration"
    const val screenKey = "screen_key"
    const val editDisplayNumberClicked = "Vehicle_Edit_Display_Number_Click"
    const val saveDisplayNumberClicked = "Vehicle_Save_Display_Number_Click"
    const val vehicleIconSelected = "Vehicle_Icon_Selected"
    const val iconKindProperty = "icon_kind"

    fun editSubscriptionEvent() = "Subscription_Edit_Click"
    fun deleteSubscriptionEvent() = "Subscription_Delete_Click"
    fun serviceReminderViewDetails() = "Service_Reminder_View_Details"
    fun serviceReminderEdit() = "Service_Reminder_Edit"
    fun serviceReminderDelete() = "Service_Reminder_Delete"
    fun serviceReminderViewSchedule() = "Service_Reminder_View_Schedule"
    fun serviceReminderMarkComplete() = "Service_Reminder_Mark_Complete"
}
