/*
 * Builds a three-button alert dialog. positiveAllYesClicked only ever gets true, and dismissing
 * without tapping a button calls neither callback.
 */
package com.ixlevio.common.widget.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Yes applies to one, [textAllVehicle] to all; cancel reports false to [positiveYesClicked]. */
class ConfirmDialog(
    private val text: String,
    private val textAllVehicle: String,
    private val yesText: String,
    private val cancelText: String,
    private val positiveYesClicked: (Boolean) -> Unit,
    private val positiveAllYesClicked: (Boolean) -> Unit,
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(text)
            .setPositiveButton(yesText) { _, _ -> positiveYesClicked(true) }
            .setNeutralButton(textAllVehicle) { _, _ -> positiveAllYesClicked(true) }
            .setNegativeButton(cancelText) { _, _ -> positiveYesClicked(false) }
            .create()
}
