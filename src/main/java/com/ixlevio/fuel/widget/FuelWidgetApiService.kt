/*
 * Holds the latest fuel prices per city for the widget. refreshWidget starts an asynchronous
 * request, and a successful reply replaces fuelPrices as a whole. Readers see the empty map until
 * the first reply that has a body. Right after refreshWidget returns they still see the previous
 * map, because the swap happens in the callback.
 */
package com.ixlevio.fuel.widget

import com.google.gson.internal.LinkedTreeMap
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.fuel.widget.model.FuelPriceModel
import com.ixlevio.network.callback.ApiCallback
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Response

/** Keeps the fuel-price widget's prices (by city) current. */
class FuelWidgetApiService @Inject constructor(private val apiService: ApiService) {
    var fuelPrices: Map<String, List<FuelPriceModel>> = emptyMap()
        private set

    fun refreshWidget() {
        apiService.getFuelPrices().enqueue(object : ApiCallback<LinkedTreeMap<String, List<FuelPriceModel>>>() {
            override fun handleSuccess(call: Call<LinkedTreeMap<String, List<FuelPriceModel>>>, response: Response<LinkedTreeMap<String, List<FuelPriceModel>>>) {
                // A reply without a body keeps the earlier prices instead of clearing them.
                response.body()?.let { fuelPrices = it }
            }

            // A failed call also leaves the last prices in place.
            override fun handleFailure(call: Call<LinkedTreeMap<String, List<FuelPriceModel>>>, e: Throwable) {}
        })
    }
}
