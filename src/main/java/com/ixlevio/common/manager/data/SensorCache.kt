/*
 * Holds the sensor model of each vehicle in an eagerly created process-wide singleton. Keys are
 * the vehicle id as decimal text, so lookups must pass that form: id 42 is stored under "42".
 */
package com.ixlevio.common.manager.data

import com.ixlevio.sensor.model.SensorData
import com.ixlevio.sensor.model.VehicleSensorsModel

/** In-memory sensors of each vehicle, keyed by vehicle id. */
class SensorCache private constructor() {
    private val vehicles = HashMap<String, VehicleSensorsModel>()

    fun getVehicleSensors(vehicleId: String): VehicleSensorsModel? = vehicles[vehicleId]

    fun saveVehicleSensors(vehicleSensors: VehicleSensorsModel) {
        vehicles[vehicleSensors.vehicleId.toString()] = vehicleSensors
    }

    /** Replaces the cached sensor with the same id, or adds it. */
    fun updateSensor(vehicleId: Long, sensor: SensorData) {
        // A vehicle that is not cached is skipped, not created. With cached sensors A (id 1) and B
        // (id 2), an update with id 2 gives A and the new B, while an update with id 3 is
        // appended.
        val cached = vehicles[vehicleId.toString()] ?: return
        val sensors = ArrayList(cached.data.orEmpty())
        val index = sensors.indexOfFirst { it.sensorId == sensor.sensorId }
        if (index >= 0) sensors[index] = sensor else sensors += sensor
        // Assigns the new list to the cached model itself, so callers holding that model see the
        // change.
        cached.data = sensors
    }

    companion object {
        private val instance = SensorCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
