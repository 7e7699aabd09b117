package com.ixlevio.alertsAndSubscriptions.model

import android.text.format.DateUtils
import com.ixlevio.core.model.DateRangePair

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
    fun isTodayAlert(): Boolean? = alertTime?.let { DateUtils.isToday(it * 1000) }
}

class AlertDataRequestModel(
    val selectedDate: Long?,
    val pageStart: Int,
    val pageEnd: Int,
    val selectedFilters: HashMap<String, Any>,
)

class AlertFilterResponse(val filterData: AlertFilters?)

class AlertFilters(val dateTimeRange: DateTimeRange?) {
    class DateTimeRange(val dataOptions: List<FilterDataOption>?, val maxInterval: Int?) {
        var selectedItemTitle: String? = null
        var selectedDateRange: DateRangePair<Long?, Long?>? = null
    }
}

/** A preset date range; the times are epoch seconds. */
class FilterDataOption(val key: String?, val startTime: Long?, val endTime: Long?)

class AlertFilterListResponse(val filterDataList: List<FilterListDataModel>?)

enum class AlertFilterType { DATE_RANGE_FILTER, VEHICLE_FILTER, OTHER_FILTER, ALERT_SUBSCRIPTION_ENTITY, USERS_ENTITY }

class AlertListEvents(val message: String, val data: Any? = null)
