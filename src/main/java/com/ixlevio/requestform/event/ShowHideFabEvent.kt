/*
 * An event carrying an optional message, read through getMessage.
 */
package com.ixlevio.requestform.event

class ShowHideFabEvent(private val message: String?) {
    fun getMessage() = message
}
