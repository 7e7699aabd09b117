/*
 * An EventBus payload that pairs a message with the id of the vehicle whose pie-chart slice was
 * clicked.
 */
package com.ixlevio.core.events

class PieChartClickEvent(private val message: String?, val vehicleId: Long) {
    fun getMessage() = message
}
