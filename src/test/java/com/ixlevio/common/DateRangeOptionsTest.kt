/*
 * Tests check DateRangeViewModel.buildDateRangeOptions, which turns string codes into
 * DateTimeFilterItem entries with a title, label, id and millisecond range. Expected bounds are
 * computed separately from LocalDate in the device's default zone. Ends that mean "now" are
 * checked against the clock read before the call and again after it.
 */
package com.ixlevio.common

import com.ixlevio.common.widget.date_time_picker.DateRangeViewModel
import com.ixlevio.filter.datetime.DateTimeFilterItem
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateRangeOptionsTest {
    private val zone = ZoneId.systemDefault()
    /**
     * Epoch millis of local midnight on the given date, so day bounds follow the device's zone and
     * daylight-saving rules.
     */
    private fun ms(d: LocalDate) = d.atStartOfDay(zone).toInstant().toEpochMilli()
    private val hour = 3_600_000L

    private fun options(vararg codes: String): List<DateTimeFilterItem> =
        DateRangeViewModel().buildDateRangeOptions(arrayOf(*codes), RuntimeEnvironment.getApplication())

    /** The range ends at "now" (within the test's run time) and starts at [start]. */
    private fun assertUntilNow(item: DateTimeFilterItem, start: Long, before: Long) {
        assertEquals(item.label, start, item.range.first)
        // The builder reads the clock between the test's two readings, so "now" must fall in that
        // window.
        assertTrue(item.label, item.range.second in before..System.currentTimeMillis())
    }

    @Test
    fun codesGiveTitledRangesInInputOrderAndDropUnknownOnes() {
        val before = System.currentTimeMillis()
        // "99" matches no option and is dropped; the others keep the order they were passed in.
        val items = options("1", "4", "14", "99")
        val today = LocalDate.now(zone)
        assertEquals(listOf("Today", "Last 30 days", "Custom time"), items.map { it.title })
        // The custom time option, code "14", gets id Int.MAX_VALUE rather than its code.
        assertEquals(listOf(1, 4, Int.MAX_VALUE), items.map { it.id })
        assertUntilNow(items[0], ms(today), before)
        // Thirty days counting today: the range starts at midnight 29 days back.
        assertUntilNow(items[1], ms(today.minusDays(29)), before)
        assertUntilNow(items[2], ms(today), before)
        assertTrue(items[2].config!!.withTime)
    }

    @Test
    fun rangesFollowTheDeviceClock() {
        val before = System.currentTimeMillis()
        // Codes "0" to "16"; associateBy keeps one item per label, so a size of 17 proves all the
        // labels are distinct.
        val all = options(*Array(17) { "$it" }).associateBy { it.label }
        assertEquals(17, all.size)
        val today = LocalDate.now(zone)
        // previousOrSame keeps today when today is already the locale's first day of the week.
        val weekStart = today.with(TemporalAdjusters.previousOrSame(WeekFields.of(Locale.getDefault()).firstDayOfWeek))
        val monthStart = today.withDayOfMonth(1)
        listOf(1 to "Last_1_Hour", 6 to "Last_6_Hours", 12 to "Last_12_Hours", 24 to "Last_24_Hours", 48 to "Last_48_Hours").forEach { (h, label) ->
            val r = all.getValue(label).range
            // Each hour range is exactly h times 3_600_000 ms long and ends now; six hours, for
            // example, span 21_600_000 ms.
            assertTrue(label, r.second - r.first == h * hour && r.second in before..System.currentTimeMillis())
        }
        // Closed ranges end 1 ms before the next period starts, so yesterday runs from its
        // midnight to today's midnight minus 1.
        assertEquals(ms(today.minusDays(1)) to ms(today) - 1, all.getValue("Yesterday").range.let { it.first to it.second })
        assertUntilNow(all.getValue("Last_7_Days"), ms(today.minusDays(6)), before)
        assertUntilNow(all.getValue("Last_15_Days"), ms(today.minusDays(14)), before)
        assertUntilNow(all.getValue("This_Week"), ms(weekStart), before)
        assertEquals(ms(weekStart.minusWeeks(1)) to ms(weekStart) - 1, all.getValue("Last_Week").range.let { it.first to it.second })
        assertUntilNow(all.getValue("This_Month"), ms(monthStart), before)
        assertEquals(ms(monthStart.minusMonths(1)) to ms(monthStart) - 1, all.getValue("Last_Month").range.let { it.first to it.second })
        // The all-time option starts at this fixed instant, not at a computed date.
        assertUntilNow(all.getValue("All(From_start_to_till_date)"), 1483209000000L, before)
        assertUntilNow(all.getValue("Custom_Date"), ms(today), before)
        // Unlike custom time, Custom_Date gives a config without time selection.
        assertEquals(false, all.getValue("Custom_Date").config!!.withTime)
    }
}
