/*
 * Maps an error body whose data object holds an error_message string; both levels are nullable.
 */
package com.ixlevio.user.login.model

import com.google.gson.annotations.SerializedName

class LoginErrorResponse(@SerializedName("data") val dataBody: ErrorBody?) {
    class ErrorBody(@SerializedName("error_message") val errorMessage: String?)
}
