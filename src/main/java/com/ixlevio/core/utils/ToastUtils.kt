/*
 * Shows short toasts against the application context, falling back to the generic error string for
 * errors that have no message.
 */
package com.ixlevio.core.utils

import android.widget.Toast
import com.ixlevio.R
import com.ixlevio.common.application.LocoApplication

object ToastUtils {
    fun showToast(message: String?) {
        Toast.makeText(LocoApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A null message is replaced by generic_error; an empty string is shown as it is.
     */
    fun showErrorToast(message: String? = null) =
        showToast(message ?: LocoApplication.getInstance().getString(R.string.generic_error))
}
