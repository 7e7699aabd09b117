/*
 * Holds one shared icon catalogue. refresh enqueues the icon list call and, when a body with icons
 * arrives, replaces icons and hands them to onLoaded. Readers see an empty list until then.
 */
package com.ixlevio.vehicle1.iconselect.data.repository

import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.vehicle1.icon.model.VehicleIconDetail
import com.ixlevio.vehicle1.icon.model.VehicleIconResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The vehicle icon catalogue, fetched from the backend when the app starts. */
class IconRepository private constructor() {
    var icons: List<VehicleIconDetail> = emptyList()
        private set

    fun refresh(onLoaded: (List<VehicleIconDetail>) -> Unit = {}) {
        AppInjector.getInstance().getComponent().apiService().getVehicleIconsList()
            .enqueue(object : Callback<VehicleIconResponse> {
                override fun onResponse(call: Call<VehicleIconResponse>, response: Response<VehicleIconResponse>) {
                    // A failed call, or a body without icons, keeps the previous list and skips
                    // onLoaded.
                    response.body()?.icons?.let { icons = it; onLoaded(it) }
                }

                override fun onFailure(call: Call<VehicleIconResponse>, t: Throwable) {}
            })
    }

    companion object {
        /**
         * Created eagerly with the companion object; the private constructor makes this the only
         * instance.
         */
        private val instance = IconRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
