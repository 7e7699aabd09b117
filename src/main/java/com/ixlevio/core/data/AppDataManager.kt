/*
 * Requests all app resources through ApiService and announces the result on the default EventBus
 * instead of returning it. Subscribers tell success from failure by the MessageEvent message
 * string, and a failure also carries the exception text as the event object. One lazily created
 * instance is shared through getInstance.
 */
package com.ixlevio.core.data

import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.events.MessageEvent
import com.ixlevio.initlializer.model.InitialDataModel
import com.ixlevio.network.callback.ApiCallback
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/** Reloads the app's resources and reports the outcome as a MessageEvent. */
class AppDataManager private constructor() {
    /**
     * Resolved when the singleton is constructed; AppInjector builds the Dagger component on first
     * use if needed.
     */
    private val apiService = AppInjector.getInstance().getComponent().apiService()

    fun refresh() {
        apiService.getAllResources().enqueue(object : ApiCallback<InitialDataModel>() {
            override fun handleSuccess(call: Call<InitialDataModel>, response: Response<InitialDataModel>) {
                // Only the outcome is posted; the response body is not passed along.
                EventBus.getDefault().post(MessageEvent("app_data_received_success"))
            }

            override fun handleFailure(call: Call<InitialDataModel>, e: Throwable) {
                // e.message goes into the event's object slot, so subscribers read the failure
                // text there.
                EventBus.getDefault().post(MessageEvent("app_data_received_failure", e.message))
            }
        })
    }

    companion object {
        /**
         * The instance is created on the first getInstance call.
         */
        private val singleton by lazy { AppDataManager() }

        @JvmStatic
        fun getInstance() = singleton
    }
}
