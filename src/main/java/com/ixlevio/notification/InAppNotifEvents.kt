/*
 * Logs an in-app notification view to analytics as "in_app_notif_view", with its duration,
 * visibility count and campaign, tied to the session.
 */
package com.ixlevio.notification

import com.ixlevio.core.analytics.AnalyticsParams
import com.ixlevio.core.analytics.EventTracker

object InAppNotifEvents {
    fun logInAppNotifViewEvent(durationMs: Long, maxTimesScreenVisiblity: Int, campaignName: String?, sessionId: String?) {
        EventTracker.trackEvent(
            "in_app_notif_view", sessionId,
            AnalyticsParams().addDuration("duration", durationMs)
                .addParam("max_times_screen_visibility", maxTimesScreenVisiblity.toString())
                .addParam("campaign_name", campaignName)
        )
    }
}
