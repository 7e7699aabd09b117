/*
 * Both fields are public mutable globals that any caller can set. shouldShow needs an undismissed
 * state and a notif that lists the tab type: with screenTypes {1, 3}, type 3 gives true and type 2
 * gives false.
 */
package com.ixlevio.landing.config

/** The in-app campaign currently running, if any; screenTypes are the tab types it shows on. */
class InAppNotif(private val campaignName: String?, private val maxTimesScreenVisiblity: Int?, val screenTypes: Set<Int>) {
    fun getCampaignName() = campaignName
    fun getMaxTimesScreenVisiblity() = maxTimesScreenVisiblity
}

object InAppNotifManager {
    var notif: InAppNotif? = null
    var dismissed = false

    fun getCurrentNotif() = notif

    fun shouldShow(type: Int) = !dismissed && notif?.screenTypes?.contains(type) == true

    fun isNotifDismissed() = dismissed
}
