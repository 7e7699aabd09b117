/*
 * Starts sensor and fuel requests on ApiService and routes each reply into its own callback
 * object. The LiveData methods create a fresh Resource and MutableLiveData per call, and their
 * callback fills in data or error and posts it. The other methods hand results to caller lambdas.
 * A successful single-vehicle reply also posts a DataManagerEvent on the default EventBus. A
 * fuel-capacity reply can rewrite the SensorCache entry for the vehicle before reporting back.
 */
package com.ixlevio.sensor.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.common.manager.data.SensorCache
import com.ixlevio.core.Resource
import com.ixlevio.initlializer.notify.DataManagerEvent
import com.ixlevio.network.callback.ApiCallback
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.sensor.model.FuelCapacityRequest
import com.ixlevio.sensor.model.FuelCapacityResponse
import com.ixlevio.sensor.model.FuelStatisticRequestModel
import com.ixlevio.sensor.model.FuelStatisticResponseData
import com.ixlevio.sensor.model.SensorAllVehicleResponse
import com.ixlevio.sensor.model.SensorData
import com.ixlevio.sensor.model.SensorsDataResponseModel
import com.ixlevio.sensor.model.VehicleSensorsModel
import com.ixlevio.sensors.SensorDataParser
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

/**
 * Wraps ApiService calls. Every request is enqueued, and its result arrives later through
 * LiveData or a callback.
 */
class SensorRepository @Inject constructor(private val httpApiService: ApiService) {
    fun getFuelStatistics(fuelStatisticRequestModel: FuelStatisticRequestModel): LiveData<Resource<FuelStatisticResponseData>> {
        val result = MutableLiveData<Resource<FuelStatisticResponseData>>()
        val resource = Resource<FuelStatisticResponseData>()
        httpApiService.getFuelGraphData(fuelStatisticRequestModel).enqueue(FuelStatisticCallback(resource, result))
        return result
    }

    fun addFuelCapacity(
        fuelSensorData: SensorData,
        fuelCapacityRequest: FuelCapacityRequest,
        source: String,
        addCapacityCallback: (Boolean, String?, FuelCapacityResponse?) -> Unit
    ) {
        httpApiService.createFuelTankConfiguration(fuelCapacityRequest)
            .enqueue(FuelCapacityCallback(source, fuelCapacityRequest, fuelSensorData, addCapacityCallback))
    }

    /**
     * ids.size is sent alongside the list. The Call is returned so the caller can hold it, for
     * example to cancel it.
     */
    fun getSensorsForVehicles(ids: List<Long>, sensorResponseCallback: (SensorAllVehicleResponse?) -> Unit): Call<SensorAllVehicleResponse> {
        val call = httpApiService.getCurrentSensorsData(ids, ids.size)
        call.enqueue(SensorListCallback(sensorResponseCallback))
        return call
    }

    /**
     * A null vehicleId starts no request and returns null instead of a LiveData.
     */
    fun getSingleVehicleSensors(vehicleId: Long?): LiveData<Resource<JSONObject>>? {
        vehicleId?.let {
            val liveData = MutableLiveData<Resource<JSONObject>>()
            val resource = Resource<JSONObject>()
            httpApiService.getSensorValues(it).enqueue(SensorDetailCallback(resource, liveData, vehicleId))
            return liveData
        }
        return null
    }

    private class SensorDetailCallback(
        private val resource: Resource<JSONObject>,
        private val liveData: MutableLiveData<Resource<JSONObject>>,
        private val vehicleId: Long
    ) : ApiCallback<SensorsDataResponseModel>() {
        override fun handleSuccess(call: Call<SensorsDataResponseModel>?, response: Response<SensorsDataResponseModel>?) {
            // A reply without a body or data posts nothing, so observers of this LiveData receive
            // no value for it.
            response?.body()?.data?.let {
                // data is turned into a JSONObject through its toString form and parsed again by
                // SensorDataParser. The event is posted before the LiveData value.
                resource.data = JSONObject(it.toString())
                resource.data?.let {
                    EventBus.getDefault().post(
                        DataManagerEvent("single_vehicle_sensor_update", VehicleSensorsModel(vehicleId.toInt(), SensorDataParser.parse(it)))
                    )
                }
                liveData.postValue(resource)
            }
        }

        override fun handleFailure(call: Call<SensorsDataResponseModel>?, e: Throwable?) {
            resource.error = e
            liveData.postValue(resource)
        }
    }

    private class SensorListCallback(private val sensorResponseCallback: (SensorAllVehicleResponse?) -> Unit) : ApiCallback<SensorAllVehicleResponse>() {
        /**
         * A successful reply with no body invokes nothing, while a failure invokes the callback
         * with null, so the caller hears nothing in the first case.
         */
        override fun handleSuccess(call: Call<SensorAllVehicleResponse>?, response: Response<SensorAllVehicleResponse>) {
            response.body()?.let {
                sensorResponseCallback.invoke(it)
            }
        }

        override fun handleFailure(call: Call<SensorAllVehicleResponse>?, t: Throwable) {
            sensorResponseCallback.invoke(null)
        }
    }

    private class FuelCapacityCallback(
        private val source: String,
        private val fuelCapacityRequest: FuelCapacityRequest,
        private val fuelSensorData: SensorData,
        private val addCapacityCallback: (Boolean, String?, FuelCapacityResponse?) -> Unit
    ) : ApiCallback<FuelCapacityResponse>() {
        override fun handleSuccess(call: Call<FuelCapacityResponse>?, response: Response<FuelCapacityResponse>?) {
            response?.body()?.let {
                // Only the source_obd_sensors path touches SensorCache. Any other source just
                // reports the response.
                if (source == "source_obd_sensors") {
                    // Replace the cached fuel sensor with the one returned by the server
                    val vehicleSensors = SensorCache.getInstance().getVehicleSensors(fuelCapacityRequest.vehicleId.toString())
                    val sensorsArray = ArrayList<SensorData>()
                    // Missing data, or data that is not an ArrayList, yields an empty copy, so
                    // indexOf returns -1.
                    sensorsArray.addAll(vehicleSensors?.data as? ArrayList<SensorData> ?: emptyList())
                    // indexOf uses equals, so the cached entry must equal fuelSensorData for the
                    // swap to happen.
                    val index = sensorsArray.indexOf(fuelSensorData)
                    it.data?.fuelSensorData?.let { sensorToUpdate ->
                        sensorToUpdate.sensorId = "fuel"
                        // With a cached list of speed, fuel and rpm, and fuelSensorData equal to
                        // the fuel entry, index is 1 and the server's sensor takes slot 1. With no
                        // match, the list stays as it was.
                        if (index >= 0) {
                            sensorsArray.removeAt(index)
                            sensorsArray.add(index, sensorToUpdate)
                        }
                        // Only a sensor whose isSummarized is exactly false is passed to
                        // updateSensor. A null or true value skips it.
                        if (sensorToUpdate.isSummarized == false) fuelCapacityRequest.vehicleId?.let { vehicleId -> SensorCache.getInstance().updateSensor(vehicleId.toLong(), sensorToUpdate) }
                    }
                    // The list is saved even when the reply had no fuelSensorData.
                    if (vehicleSensors != null) {
                        vehicleSensors.data = sensorsArray
                        SensorCache.getInstance().saveVehicleSensors(vehicleSensors)
                    }
                }
                // Success is reported for any non-null body, whatever the cache step did. A null
                // body reports nothing.
                addCapacityCallback.invoke(true, null, it)
            }
        }

        override fun handleFailure(call: Call<FuelCapacityResponse>?, e: Throwable?) {
            // A failure reports false with the exception message, which may be null.
            addCapacityCallback.invoke(false, e?.message, null)
        }
    }

    private class FuelStatisticCallback(
        private val resource: Resource<FuelStatisticResponseData>,
        private val liveData: MutableLiveData<Resource<FuelStatisticResponseData>>
    ) : ApiCallback<FuelStatisticResponseData>() {
        override fun handleSuccess(call: Call<FuelStatisticResponseData>?, response: Response<FuelStatisticResponseData>?) {
            // A reply with no body posts a Resource whose data is null and whose error is unset.
            resource.data = response?.body()
            liveData.postValue(resource)
        }

        override fun handleFailure(call: Call<FuelStatisticResponseData>?, e: Throwable?) {
            resource.error = e
            liveData.postValue(resource)
        }
    }
}
