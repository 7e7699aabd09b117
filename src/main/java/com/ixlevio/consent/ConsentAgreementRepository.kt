/*
 * Turns the callback-based consent API call into a Flow that emits one Resource and then
 * completes. Each collection builds and enqueues a fresh call. The callback sends either the body
 * or the error and closes the channel, and cancelling the collector cancels the HTTP call.
 */
package com.ixlevio.consent

import com.ixlevio.core.Resource
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.legal.model.LegalConsentRequest
import com.ixlevio.legal.model.LegalConsentResponse
import com.ixlevio.network.callback.ApiResponseCallback
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

/**
 * ApiService comes from constructor injection.
 */
class ConsentAgreementRepository @Inject constructor(private val apiService: ApiService) {

    /** Posts the user's consent to v5/legal/consent; emits one Resource with the response or the error. */
    fun postConsent(): Flow<Resource<LegalConsentResponse>> = callbackFlow {
        // The call is created inside callbackFlow, so every new collector sends its own request.
        val call = apiService.submitLegalConsent(LegalConsentRequest())
        call.enqueue(object : ApiResponseCallback<LegalConsentResponse>() {
            override fun handleSuccess(call: Call<LegalConsentResponse>?, response: Response<LegalConsentResponse>?) {
                trySend(Resource<LegalConsentResponse>().apply { data = response?.body() })
                // Closing right after the single send ends collection, which releases awaitClose.
                close()
            }

            override fun handleFailure(call: Call<LegalConsentResponse>?, e: Throwable?) {
                trySend(Resource<LegalConsentResponse>().apply { error = e })
                close()
            }
        })
        // Suspends until close() runs or the collector is cancelled; in the cancelled case,
        // call.cancel() stops the request that is still running.
        awaitClose { call.cancel() }
    }
}
