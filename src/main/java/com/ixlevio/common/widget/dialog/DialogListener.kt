/*
 * Offers default no-op callbacks so listeners override only what they need.
 */
package com.ixlevio.common.widget.dialog

/** Implement either pair; the button callbacks default to onConfirm / onCancel. */
interface DialogListener {
    fun onConfirm() {}

    fun onCancel() {}

    fun onPositiveButtonClicked() = onConfirm()

    fun onNegativeButtonClicked() = onCancel()
}
