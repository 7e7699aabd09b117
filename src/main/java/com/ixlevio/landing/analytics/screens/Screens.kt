/*
 * Logs screens under a section prefix; for example, Cards.logScreen("Offers") logs "Cards/Offers".
 */
package com.ixlevio.landing.analytics.screens

import com.ixlevio.core.tracking.ScreenTracker

object Cards {
    fun logScreen(screen: String) = ScreenTracker.logScreen("Cards/$screen")
}

object Vehicles {
    fun logScreen(screen: String) = ScreenTracker.logScreen("Vehicles/$screen")
}
