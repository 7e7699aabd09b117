/*
 * Wraps the version request in an UpdateCallback. A reply with a body goes to onSuccess, and
 * everything else goes to onError with a text.
 */
package com.ixlevio.landing.updater

import com.ixlevio.data.network.api.ApiService
import com.ixlevio.landing.updater.model.UpdateResponse
import com.ixlevio.network.callback.ApiCallback
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Response

class UpdateHttpApiService @Inject constructor(private val apiService: ApiService) {
    /** Asks the backend which version comes after the installed one. */
    fun fetchUpdate(version: Int, callback: UpdateCallback<UpdateResponse>) {
        apiService.getVersionInfo(version).enqueue(object : ApiCallback<UpdateResponse>() {
            override fun handleSuccess(call: Call<UpdateResponse>, response: Response<UpdateResponse>) {
                // A success reply without a body is reported as onError("empty response").
                response.body()?.let { callback.onSuccess(it) } ?: callback.onError("empty response")
            }

            override fun handleFailure(call: Call<UpdateResponse>, e: Throwable) {
                // A throwable without a message gives an empty error text.
                callback.onError(e.message.orEmpty())
            }
        })
    }
}
