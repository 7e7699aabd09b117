/*
 * An alert showing a payment status response. The message falls back to a no-value string when the
 * status is missing, and OK only dismisses.
 */
package com.ixlevio.payment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixlevio.R
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgCheckStatusResponse

/** Shows the status of a FASTag payment; source names where it was opened from. */
class FastagStatusDialog(private val response: PgCheckStatusResponse, source: String) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.fastag_payment_status)
            .setMessage(response.status ?: getString(R.string.no_value))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
