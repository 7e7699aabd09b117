/*
 * Sorts each Retrofit response by HTTP status. The two success codes pass the response to
 * handleSuccess. The two error codes parse the error body as a LoginErrorResponse and fail with
 * its message. Any other code fails with a server error message built from the body.
 */
package com.ixlevio.network.callback

import com.ixlevio.core.errors.ErrorMessageUtil
import com.ixlevio.core.http.ResponseCodes
import com.ixlevio.user.login.model.LoginErrorResponse
import retrofit2.Call
import retrofit2.Response

abstract class ApiResponseCallback<T> : ApiCallback<T>() {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val responseCode = response.code()
        // Only these two codes count as success; any other code, even another 2xx one, goes to a
        // failure branch.
        val isSuccess = (responseCode == ResponseCodes.successCode || responseCode == ResponseCodes.alternateSuccessCode)
        val isError = (responseCode == ResponseCodes.errorCode || responseCode == ResponseCodes.alternateErrorCode)
        if (isSuccess) {
            handleSuccess(call, response)
        } else if (isError) {
            // If parsing yields null or the nested message is absent, the Throwable passed on has
            // a null message.
            val errorResponse: LoginErrorResponse? = parseLoginErrorResponse(response.errorBody()?.string())
            handleFailure(call, Throwable(errorResponse?.dataBody?.errorMessage))
        } else {
            // Codes outside both pairs land here, with the error body's text.
            handleFailure(call, Throwable(ErrorMessageUtil.getServerErrorMessage(response.errorBody()?.string())))
        }
    }
}
