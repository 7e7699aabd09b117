/*
 * Names four HTTP status codes: two success codes (200 and 201) and two error codes (400 and 401).
 */
package com.ixlevio.core.http

object ResponseCodes {
    const val successCode = 200
    const val alternateSuccessCode = 201
    const val errorCode = 400
    const val alternateErrorCode = 401
}
