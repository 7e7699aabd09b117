package com.ixlevio.datetimepicker

/** Names of the result extras of the date range picker (epoch milliseconds). */
class DateTimeRangePickerViewModel {
    companion object {
        const val KEY_DEFAULT_START_TIME_IN_MILLIS = "key_default_start_time_in_millis"
        const val KEY_DEFAULT_END_TIME_IN_MILLIS = "key_default_end_time_in_millis"
    }
}
