package com.ixlevio.filter.datetime

import com.ixlevio.core.model.DateRangePair

/** How a custom range is picked: dates only, or dates with times. */
class DateTimeFilterConfig(val withTime: Boolean)

class DateTimeFilterItem(
    val id: Int,
    val title: String,
    val range: DateRangePair<Long, Long>,
    val label: String,
    val config: DateTimeFilterConfig? = null
)
