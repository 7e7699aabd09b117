/*
 * Gson shapes for the fuel statistics call. The request names its JSON keys in snake_case. The
 * response carries totals, the vehicle's tanks and the graph points that the view model splits
 * into chart series.
 */
package com.ixlevio.sensor.model

import com.google.gson.annotations.SerializedName

/** Times in epoch seconds; a null [fuelTankId] asks for the vehicle's first tank. */
data class FuelStatisticRequestModel(
    @SerializedName("truck_id") val vehicleId: Long,
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("interval_in_minutes") val interval: Int,
    @SerializedName("fuel_tank_id") val fuelTankId: Int? = null,
)

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A key absent from
 * the JSON leaves its field null.
 */
class FuelStatisticResponseData(
    @SerializedName("vehicle_number") val vehicleNumber: String? = null,
    /** Kilometres. */
    val distance: Double? = null,
    /** Litres consumed over the range. */
    @SerializedName("total_fuel") val totalFuel: Double? = null,
    /** Kilometres per litre. */
    @SerializedName("average_fuel") val averageFuel: Double? = null,
    /** Litres in the tank at the end of the range. */
    @SerializedName("tank_level") val tankLevel: Double? = null,
    @SerializedName("fuel_tanks") val fuelTanks: List<FuelTank>? = null,
    /** One point per interval, oldest first. */
    val graph: List<FuelGraphPoint>? = null,
)

/**
 * A null id is passed on as a null fuelTankId in the next request.
 */
class FuelTank(val id: Int? = null, val name: String? = null)

/** [time] in epoch seconds; [fuel] is the tank level, [consumed] and [refuel] the litres used and added in the interval. */
class FuelGraphPoint(
    val time: Long = 0,
    val fuel: Float? = null,
    val consumed: Float? = null,
    val refuel: Float? = null,
)
