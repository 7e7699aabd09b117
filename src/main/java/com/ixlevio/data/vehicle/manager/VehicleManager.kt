/*
 * Keeps one shared map of vehicles keyed by id string, filled asynchronously from the backend
 * through Retrofit. fetchVehicles replaces the whole map from the list call and hands the cached
 * values to a callback; fetchVehicleStatusAsync turns that callback into a Deferred, and
 * refreshVehicles ignores it. getAndFetch answers from the map and, on a miss, starts a
 * single-vehicle request whose result is there for a later call. The callback helper maps a
 * failure to a null body, so a failed request leaves the map unchanged and onDone still receives
 * the previous entries.
 */
package com.ixlevio.data.vehicle.manager

import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.landing.vehiclefragment.model.Vehicle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Cache of the account's vehicles, keyed by id, filled from the backend. */
class VehicleManager private constructor() {
    private val apiService: ApiService
        get() = AppInjector.getInstance().getComponent().apiService()

    private val vehicles = LinkedHashMap<String, Vehicle>()

    /** Whether any vehicle has a FASTag, as of the last status fetch. */
    var isFastagTracked = false
        private set

    fun hasVehicles() = vehicles.isNotEmpty()

    fun refreshVehicles() {
        fetchVehicles {}
    }

    /** Completes with whether any vehicle is tracked; also updates [isFastagTracked]. */
    fun fetchVehicleStatusAsync(): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        fetchVehicles { list ->
            isFastagTracked = list.any { it.hasFastag == true }
            result.complete(list.any { it.isTracked == true })
        }
        return result
    }

    /** The cached vehicle, or null while it is fetched into the cache. */
    fun getAndFetch(id: Any?): Vehicle? {
        // Keys are id strings, so 42L and "42" reach the same entry; a null id returns null at
        // once.
        val key = id?.toString() ?: return null
        vehicles[key]?.let { return it }
        // A non-numeric key such as "abc" starts no request and simply yields null.
        key.toLongOrNull()?.let { vehicleId ->
            apiService.getVehicle(vehicleId).enqueue(callback { vehicle -> vehicle?.let { vehicles[key] = it } })
        }
        return null
    }

    private fun fetchVehicles(onDone: (List<Vehicle>) -> Unit) {
        apiService.getVehicles().enqueue(callback { list ->
            list?.let {
                vehicles.clear()
                // Vehicles whose id is null are skipped and never enter the map.
                it.forEach { vehicle -> vehicle.id?.let { id -> vehicles[id.toString()] = vehicle } }
            }
            onDone(vehicles.values.toList())
        })
    }

    private fun <T> callback(onBody: (T?) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = onBody(response.body())

        override fun onFailure(call: Call<T>, t: Throwable) = onBody(null)
    }

    companion object {
        private val instance = VehicleManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
