/*
 * Builds the list of date and time range filter options from an array of numeric string codes. The
 * view model gets its DateTimeFilterManager from the app's injection component when it is
 * constructed. buildDateRangeOptions then asks that manager for the range of each recognised code.
 * It pairs that range with a label looked up through the given Context and a fixed string key.
 * Nothing is cached between calls, so each call asks the manager for every range again.
 */
package com.ixlevio.common.widget.date_time_picker

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixlevio.R
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.filter.datetime.DateTimeFilterItem
import com.ixlevio.filter.datetime.DateTimeFilterManager
import javax.inject.Inject

/**
 * Keeps no state besides the injected manager, so every option list is rebuilt on request.
 */
class DateRangeViewModel : ViewModel() {

    /**
     * Set by the injector in init; because it is lateinit, reading it before injection has run
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dateTimeFilterManager: DateTimeFilterManager


    init {
        // Runs during construction, so the manager is in place before any caller can reach
        // buildDateRangeOptions.
        AppInjector.getInstance().getComponent().inject(this)
    }


    /**
     * Output order follows the input order, and a code given twice yields two items. Codes outside
     * "0" to "16" match no branch and are skipped without error, and an empty array gives an empty
     * list. For example, ["3", "14", "99"] gives a Last_7_Days item with id 3, then a Custom_Time
     * item with id Int.MAX_VALUE carrying the custom time config, and nothing for "99". Codes "5"
     * and "14" both use Int.MAX_VALUE as id and are the only ones that pass a config, so the id
     * alone does not tell those two entries apart.
     */
    fun buildDateRangeOptions(
        dateRanges: Array<CharSequence>, context: Context
    ): List<DateTimeFilterItem> {
        // Items are added here in the order their codes appear in dateRanges.
        val dateTimeFilterItems = mutableListOf<DateTimeFilterItem>()
        // Matching uses the exact text of item.toString(), so " 3" or "03" would not match. Codes
        // "11", "12", "15" and "16" share getLastHoursRange and differ only in the hour count
        // passed: 6, 12, 24 and 48.
        dateRanges.forEach { item ->
            when (item.toString()) {
                "0" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        0,
                        context.getString(R.string.last_1_hour),
                        dateTimeFilterManager.getLastOneHourRange(),
                        "Last_1_Hour"
                    )
                )

                "1" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        1,
                        context.getString(R.string.today),
                        dateTimeFilterManager.getTodayRange(),
                        "Today"
                    )
                )

                "2" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        2,
                        context.getString(R.string.yesterday),
                        dateTimeFilterManager.getYesterdayRange(),
                        "Yesterday"
                    )
                )

                "3" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        3,
                        context.getString(R.string.last_7_days),
                        dateTimeFilterManager.getLastSevenDaysRange(),
                        "Last_7_Days"
                    )
                )

                "4" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        4,
                        context.getString(R.string.last_30_days),
                        dateTimeFilterManager.getLastThirtyDaysRange(),
                        "Last_30_Days"
                    )
                )

                "5" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        Int.MAX_VALUE,
                        context.getString(R.string.custom_date),
                        dateTimeFilterManager.getCustomDateRange(),
                        "Custom_Date",
                        dateTimeFilterManager.getCustomDateConfig()
                    )
                )

                "6" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        6,
                        context.getString(R.string.last_15_days),
                        dateTimeFilterManager.getLastFifteenDaysRange(),
                        "Last_15_Days"
                    )
                )

                "7" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        7,
                        context.getString(R.string.last_month),
                        dateTimeFilterManager.getLastMonthRange(),
                        "Last_Month"
                    )
                )

                "8" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        8,
                        context.getString(R.string.this_month),
                        dateTimeFilterManager.getThisMonthRange(),
                        "This_Month"
                    )
                )

                "9" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        9,
                        context.getString(R.string.this_week),
                        dateTimeFilterManager.getThisWeekRange(),
                        "This_Week"
                    )
                )

                "10" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        10,
                        context.getString(R.string.last_week),
                        dateTimeFilterManager.getLastWeekRange(),
                        "Last_Week"
                    )
                )

                "11" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        11,
                        context.getString(R.string.last_6_hours),
                        dateTimeFilterManager.getLastHoursRange(6),
                        "Last_6_Hours"
                    )
                )

                "12" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        12,
                        context.getString(R.string.last_12_hours),
                        dateTimeFilterManager.getLastHoursRange(12),
                        "Last_12_Hours"
                    )
                )

                "13" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        13,
                        context.getString(R.string.all_text),
                        dateTimeFilterManager.getAllTimeRange(),
                        "All(From_start_to_till_date)"
                    )
                )

                "14" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        Int.MAX_VALUE,
                        context.getString(R.string.custom_time),
                        dateTimeFilterManager.getCustomTimeRange(),
                        "Custom_Time",
                        dateTimeFilterManager.getCustomTimeConfig()
                    )
                )

                "15" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        15,
                        context.getString(R.string.last_24_hours),
                        dateTimeFilterManager.getLastHoursRange(24),
                        "Last_24_Hours"
                    )
                )

                "16" -> dateTimeFilterItems.add(
                    DateTimeFilterItem(
                        16,
                        context.getString(R.string.last_48_hours),
                        dateTimeFilterManager.getLastHoursRange(48),
                        "Last_48_Hours"
                    )
                )


            }
        }
        return dateTimeFilterItems
    }
}
