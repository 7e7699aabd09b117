/*
 * Bridges Retrofit calls to LiveData: each call's outcome becomes a single Resource holding either
 * the mapped data or the error.
 */
package com.ixlevio.maintenanceReminders.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.core.Resource
import com.ixlevio.network.callback.ApiCallback
import retrofit2.Call
import retrofit2.Response

/** Enqueues the call; the LiveData gets one Resource with the body or the error. */
internal fun <T, R> Call<T>.toResource(map: (T?) -> R?): LiveData<Resource<R>> =
    MutableLiveData<Resource<R>>().also { enqueueInto(it, map) }

/**
 * The mapper can also receive a null body, and on failure it is not called. Values are set with
 * setValue, which relies on Retrofit delivering callbacks on the main thread, as it does by
 * default on Android.
 */
internal fun <T, R> Call<T>.enqueueInto(result: MutableLiveData<Resource<R>>, map: (T?) -> R?) {
    enqueue(object : ApiCallback<T>() {
        override fun handleSuccess(call: Call<T>?, response: Response<T>?) {
            result.value = Resource(data = map(response?.body()))
        }

        override fun handleFailure(call: Call<T>?, e: Throwable?) {
            result.value = Resource(error = e)
        }
    })
}
