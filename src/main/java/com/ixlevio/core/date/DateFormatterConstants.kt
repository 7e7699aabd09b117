/*
 * Shares three SimpleDateFormat patterns fixed to Locale.ENGLISH, so month names and AM/PM markers
 * stay English whatever the device language.
 */
package com.ixlevio.core.date

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatterConstants {
    val amPmTimeDateFormat = SimpleDateFormat("hh:mm a, dd MMM yyyy", Locale.ENGLISH)
    val subscriptionDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    val timeFormatter = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
}
