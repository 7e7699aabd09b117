/*
 * Builds intents for the app's screens and starts them from any Context. Every launch goes through
 * start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Many destinations
 * open PlaceholderScreenActivity through openPlaceholder, which sets the screen's title from a
 * string resource and passes any extras along. The companion holds the intent keys shared with the
 * date-range picker, and launchDateRangePicker sends the picker's Intent through an
 * ActivityResultLauncher. dateRangeIntent is shared by that launch and by openDateRange, which
 * reuses only its extras.
 */
package com.ixlevio.core.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.ixlevio.R
import com.ixlevio.alerts.ui.AlertDetailListActivity
import com.ixlevio.alertsAndSubscriptions.CreateSubscriptionActivity
import com.ixlevio.common.activity.AppUpdateActivity
import com.ixlevio.common.widget.date_time_picker.DateRangePickerActivity
import com.ixlevio.core.model.DateRangePair
import com.ixlevio.datetimepicker.DateTimeRangePickerViewModel
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import javax.inject.Inject

class ActivityNavigator @Inject constructor() {
    /**
     * The receiving screen reads the id and the name from KEY_ALERT_ID and KEY_ALERT_NAME.
     */
    fun navigateToAlertDetail(context: Context, alertId: Long, alertName: String) = start(
        context,
        Intent(context, AlertDetailListActivity::class.java).putExtra(KEY_ALERT_ID, alertId).putExtra(KEY_ALERT_NAME, alertName),
    )

    /** Nulls open the create flow; an id opens that subscription for editing. */
    fun openSubscriptionScreen(context: Context, subscriptionId: Long?, alertName: String?, alertKind: String?) = start(
        context,
        Intent(context, CreateSubscriptionActivity::class.java).apply {
            // The id extra is added only when non-null, so its absence marks the create flow.
            subscriptionId?.let { putExtra("key_subscription_id", it) }
            // The name and the kind are always put, even when null.
            putExtra("key_subscription_name", alertName)
            putExtra("key_subscription_kind", alertKind)
        },
    )

    fun openServiceScheduleScreen(context: Context?, bundle: Bundle) {
        // A null context makes the call do nothing.
        context ?: return
        start(context, Intent(context, AddServiceScheduleNavigationActivity::class.java).putExtras(bundle))
    }

    fun openServiceRecordScreen(context: Context?, bundle: Bundle) {
        context ?: return
        // Opens PlaceholderScreenActivity titled with screen_service_record and passes the bundle
        // through unchanged.
        openPlaceholder(context, R.string.screen_service_record, bundle)
    }

    fun openVehicleMap(context: Context) = openPlaceholder(context, R.string.screen_vehicle_map)

    /**
     * extras may be null; openPlaceholder then adds only the title.
     */
    fun openBuyFastag(context: Context, extras: Bundle?) = openPlaceholder(context, R.string.screen_buy_fastag, extras)

    fun openAddFastag(context: Context) = openPlaceholder(context, R.string.screen_add_fastag)

    fun openForceUpdate(context: Context) = start(context, Intent(context, AppUpdateActivity::class.java))

    /** The chart for a date range, a screen outside this app slice; the range goes along as extras. */
    fun openDateRange(context: Context, datePair: DateRangePair<Long?, Long?>?) =
        openPlaceholder(context, R.string.screen_fuel_chart, dateRangeIntent(context, datePair).extras)

    /**
     * The extras are copied before the title, so a KEY_TITLE inside the extras is overwritten by
     * the resource string.
     */
    private fun openPlaceholder(context: Context, @StringRes title: Int, extras: Bundle? = null) = start(
        context,
        Intent(context, PlaceholderScreenActivity::class.java).apply {
            extras?.let { putExtras(it) }
            putExtra(PlaceholderScreenActivity.KEY_TITLE, context.getString(title))
        },
    )

    private fun start(context: Context, intent: Intent) {
        // Starting an activity from a non-Activity context requires a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        /**
         * These keys are shared between the intents built here and the screens that read them.
         */
        const val KEY_ALERT_ID = "alert_id"
        const val KEY_ALERT_NAME = "alert_name"
        const val KEY_MIN_TIME_IN_MILLIS = "key_min_time_in_millis"
        const val KEY_MAX_TIME_IN_MILLIS = "key_max_time_in_millis"
        const val KEY_MAX_INTERVAL_DAYS = "key_max_interval_days"
        const val KEY_TIME_ENABLED = "key_time_enabled"

        /** The picker answers RESULT_OK with the start and end (ms) under the same keys it got them. */
        fun launchDateRangePicker(
            launcher: ActivityResultLauncher<Intent>,
            activity: FragmentActivity,
            selected: DateRangePair<Long?, Long?>,
            allowed: DateRangePair<Long, Long>,
            maxIntervalDays: Int,
            timeEnabled: Boolean,
        ) = launcher.launch(
            dateRangeIntent(activity, selected)
                .putExtra(KEY_MIN_TIME_IN_MILLIS, allowed.first)
                .putExtra(KEY_MAX_TIME_IN_MILLIS, allowed.second)
                .putExtra(KEY_MAX_INTERVAL_DAYS, maxIntervalDays)
                .putExtra(KEY_TIME_ENABLED, timeEnabled),
        )

        /**
         * Only non-null ends are put; a null range or null ends give an intent without default
         * times, and its extras may then be null.
         */
        private fun dateRangeIntent(context: Context, range: DateRangePair<Long?, Long?>?) =
            Intent(context, DateRangePickerActivity::class.java).apply {
                range?.first?.let { putExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_START_TIME_IN_MILLIS, it) }
                range?.second?.let { putExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_END_TIME_IN_MILLIS, it) }
            }
    }
}
