/*
 * Declares an empty Location and a Vehicle whose nullable fields Gson maps from snake_case keys
 * such as vehicle_number.
 */
package com.ixlevio.landing.vehiclefragment.model

class Location
class Vehicle(
    val id: Long? = null,
    @com.google.gson.annotations.SerializedName("vehicle_number") val vehicleNumber: String? = null,
    @com.google.gson.annotations.SerializedName("is_tracked") val isTracked: Boolean? = null,
    @com.google.gson.annotations.SerializedName("has_fastag") val hasFastag: Boolean? = null,
)
