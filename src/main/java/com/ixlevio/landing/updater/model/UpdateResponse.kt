/*
 * The version reply; the constructor defaults every field to 0 or false.
 */
package com.ixlevio.landing.updater.model

class UpdateResponse(val nextVersion: Int = 0, val forceUpdate: Boolean = false, val updateAvailable: Boolean = false)
