/*
 * Checks email format with the platform's EMAIL_ADDRESS pattern, which must match the entire
 * string.
 */
package com.ixlevio.core.utils

import android.util.Patterns

object ValidationUtils {
    fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
