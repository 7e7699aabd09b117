/*
 * Gson shapes for sensor readings, the per-vehicle readings map and the fuel capacity update. The
 * capacity answer nests the updated fuel sensor reading under data.
 */
package com.ixlevio.sensor.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * As a data class, two readings with the same id, value and flag compare equal.
 */
data class SensorData(
    @SerializedName("sensor_id") var sensorId: String? = null,
    val value: String? = null,
    @SerializedName("is_summarized") val isSummarized: Boolean? = null,
)

class VehicleSensorsModel(val vehicleId: Int, var data: List<SensorData>?)

/** [data] maps each sensor id to its reading object. */
class SensorsDataResponseModel(val data: JsonObject? = null)

class SensorAllVehicleResponse

class FuelCapacityRequest(
    @SerializedName("vehicle_id") val vehicleId: Long? = null,
    val capacity: Double? = null,
)

class FuelCapacityResponse(val data: Data? = null) {
    class Data(@SerializedName("fuel_sensor_data") val fuelSensorData: SensorData? = null)
}
