/*
 * Forwards events to Analytics, folding a property into the event text: sendEventWithProperty("A",
 * "p", null) logs "A {p=null}".
 */
package com.ixlevio.vehicle1.analytics

import com.ixlevio.core.analytics.Analytics

object VehicleAnalytics {
    fun sendEvent(event: String) = Analytics.logEvent(event)

    fun sendEventWithProperty(event: String, property: String, value: String?) =
        Analytics.logEvent("$event {$property=$value}")
}
