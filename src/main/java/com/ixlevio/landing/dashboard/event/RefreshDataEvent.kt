/*
 * An event with a nullable message; DashboardHttpService posts it with an outcome string.
 */
package com.ixlevio.landing.dashboard.event

class RefreshDataEvent(private val message: String?) {
    fun getMessage() = message
}
