/*
 * Alert models: stored reports, occurrences made of label-value pairs, the paged request, and the
 * filter definitions with date presets given in epoch seconds.
 */
package com.ixlevio.alertsAndSubscriptions.model

import com.ixlevio.core.model.DateRangePair
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** A stored alert report; the alert list's rows and AlertDatabase's entity. */
data class Alert(
    val alertId: Long?,
    val alertName: String?,
    var latestAlertEpoch: Long?,
    var isNew: Boolean = false,
)

class AlertsResponseModel(val alertList: List<Alert>?)

data class AlertData(val alertLabel: String?, val alertValue: String?)

/** One occurrence of an alert; [alertTime] is in epoch seconds. */
data class AlertDetail(val alertTime: Long?, val alertDetail: List<AlertData>?) {
    /**
     * Uses the device time zone. Example: alertTime 0 falls in 1970, so the result is false; a
     * null alertTime gives null, not false.
     */
    fun isTodayAlert(): Boolean? = alertTime?.let { Instant.ofEpochSecond(it).atZone(ZoneId.systemDefault()).toLocalDate() == LocalDate.now() }
}

class AlertDataRequestModel(
    val selectedDate: Long?,
    val pageStart: Int,
    val pageEnd: Int,
    val selectedFilters: HashMap<String, Any>,
    val alertId: Long? = null,
)

class AlertFilterResponse(val filterData: AlertFilters?)

/** The alert detail screen's filters: the date range, the vehicle filter and the other filters. */
class AlertFilters(val dateTimeRange: DateTimeRange?, val vehicleFilter: AlertFilterField?, val otherFilters: List<AlertFilterField>?) {
    /**
     * selectedItemTitle and selectedDateRange are not constructor fields; they start null and hold
     * the user's choice.
     */
    class DateTimeRange(val dataOptions: List<FilterDataOption>?, val maxInterval: Int?) {
        var selectedItemTitle: String? = null
        var selectedDateRange: DateRangePair<Long?, Long?>? = null
    }
}

/** A list filter: its options come from v5/alerts/auto_complete/[autoCompleteId], the choice goes under [filteringId]. */
class AlertFilterField(val displayName: String?, val autoCompleteId: String?, val filteringId: String?, val isMultiSelect: Boolean)

/** A preset date range; the times are epoch seconds. */
class FilterDataOption(val key: String?, val startTime: Long?, val endTime: Long?)

class AlertFilterListResponse(val filterDataList: List<FilterListDataModel>?)

/**
 * The alert detail screen uses the first three values for its filter buttons.
 */
enum class AlertFilterType { DATE_RANGE_FILTER, VEHICLE_FILTER, OTHER_FILTER, ALERT_SUBSCRIPTION_ENTITY, USERS_ENTITY }

/**
 * message selects the branch in each subscriber, and the type of data depends on message.
 */
class AlertListEvents(val message: String, val data: Any? = null)
