/*
 * Sends an analytics event tagged with the current session id and a "screen" param; for example,
 * logEvent("tap", "Cards", p) adds screen=Cards.
 */
package com.ixlevio.landing.analytics

import com.ixlevio.core.analytics.AnalyticsParams
import com.ixlevio.core.analytics.EventTracker
import com.ixlevio.core.analytics.SessionTracker

object NavEventLogger {
    fun logEvent(event: String, screen: String, params: AnalyticsParams) =
        EventTracker.trackEvent(event, SessionTracker.getSessionId(), params.addParam("screen", screen))
}
