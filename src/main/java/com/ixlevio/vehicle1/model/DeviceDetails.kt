/*
 * Holds one vehicle's device record. Every field is nullable with a null default, and only
 * displayNumber can be reassigned.
 */
package com.ixlevio.vehicle1.model

class DeviceDetails(
    var displayNumber: String? = null,
    val odometerReading: Double? = null,
    val number: String? = null,
    val deviceType: String? = null,
    val serialNumber: String? = null,
    val installatedTS: Long? = null,
    val subscriptionStartingTs: Long? = null,
    val subscriptionExpiresTs: Long? = null
)
