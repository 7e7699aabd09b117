/*
 * Pulls a human-readable message out of a server error body.
 */
package com.ixlevio.core.errors

import com.google.gson.JsonParser

object ErrorMessageUtil {
    /** The "message" of a JSON error body, or null when the body is not one. */
    @JvmStatic
    fun getServerErrorMessage(body: String?): String? = try {
        // A null body is parsed as an empty string; anything that is not a JSON object makes
        // asJsonObject throw, which is caught below. For example, {"message":"Bad input"} gives
        // "Bad input", and a missing key gives null.
        JsonParser.parseString(body.orEmpty()).asJsonObject.get("message")?.asString
    } catch (e: Exception) {
        null
    }
}
