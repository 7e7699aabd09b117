/*
 * Keeps one process-wide cache of payment status responses, keyed by request id and filled by
 * background calls to the injected ApiService.
 */
package com.ixlevio.common.manager.data

import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgCheckStatusResponse
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.network.callback.ApiCallback
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Response

/** Payment statuses of FASTag requests by request id: returns the known one and fetches a fresh one. */
class FasTagDataManager private constructor() {
    @Inject
    lateinit var apiService: ApiService

    private val statuses = HashMap<String, PgCheckStatusResponse>()

    init {
        AppInjector.getInstance().getComponent().injectFasTagDataManager(this)
    }

    /**
     * Returns what the cache holds now, before the request just started completes. The first call
     * for an id gives null, and later calls give the body of the last successful fetch. A failure
     * or an empty body leaves the cached value unchanged.
     */
    fun getAndFetch(requestId: String): PgCheckStatusResponse? {
        apiService.checkPaymentStatus(requestId).enqueue(object : ApiCallback<PgCheckStatusResponse>() {
            override fun handleSuccess(call: Call<PgCheckStatusResponse>, response: Response<PgCheckStatusResponse>) {
                response.body()?.let { statuses[requestId] = it }
            }

            override fun handleFailure(call: Call<PgCheckStatusResponse>, e: Throwable) {}
        })
        return statuses[requestId]
    }

    companion object {
        /**
         * Created lazily on the first getInstance call, which also triggers injection.
         */
        private val singleton by lazy { FasTagDataManager() }

        @JvmStatic
        fun getInstance() = singleton
    }
}
