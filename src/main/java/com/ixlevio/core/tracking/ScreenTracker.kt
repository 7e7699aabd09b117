/*
 * Logs a screen view through logAnalytics, which writes it to Logcat.
 */
package com.ixlevio.core.tracking

import com.ixlevio.core.analytics.logAnalytics

object ScreenTracker {
    fun logScreen(screen: String) = logAnalytics("screen view $screen")
}
