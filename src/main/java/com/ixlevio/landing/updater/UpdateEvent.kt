/*
 * An event with an optional message; AppUpdateDialog posts it with UPDATE_LATER.
 */
package com.ixlevio.landing.updater

class UpdateEvent(val message: String?)
