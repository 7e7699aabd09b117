/*
 * Wraps an AlertDialog with a title, a message and two buttons wired to a DialogListener; the
 * instance keeps no reference to the dialog.
 */
package com.ixlevio.common.widget.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Shows itself on construction. */
class ConfirmationDialog(
    context: Context,
    title: String,
    message: String,
    positive: String,
    negative: String,
    listener: DialogListener,
    cancelable: Boolean = true,
) {
    init {
        // When cancelable, back or a tap outside closes the dialog without calling either listener
        // method.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onPositiveButtonClicked() }
            .setNegativeButton(negative) { _, _ -> listener.onNegativeButtonClicked() }
            .setCancelable(cancelable)
            .show()
    }
}
