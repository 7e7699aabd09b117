/*
 * Two arguments from newInstance fix the behaviour: the force flag and the message. For optional
 * updates, back or an outside touch cancels the dialog. A button click dismisses without
 * cancelling, so onDialogDismissed runs only on a cancel, never after "Later".
 */
package com.ixlevio.landing.updater

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ixlevio.R
import org.greenrobot.eventbus.EventBus

/** Update prompt: "Update" asks the host to update; "Later" (optional updates only) posts UPDATE_LATER. */
class AppUpdateDialog : DialogFragment() {
    /**
     * Looked up on every use. It is null when the host activity does not implement
     * AppUpdateListener, and then the buttons and cancel only close the dialog.
     */
    private val listener get() = activity as? AppUpdateUtil.AppUpdateListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val force = requireArguments().getBoolean(KEY_FORCE)
        // A forced update cannot be closed by back or an outside touch, so onCancel never fires
        // for it.
        isCancelable = !force
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.update_available_title)
            .setMessage(requireArguments().getString(KEY_MESSAGE))
            .setPositiveButton(R.string.update_now) { _, _ -> listener?.requestUpdate() }
        if (!force) builder.setNegativeButton(R.string.update_later) { _, _ -> EventBus.getDefault().post(UpdateEvent("UPDATE_LATER")) }
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogDismissed()
    }

    companion object {
        private const val KEY_FORCE = "is_force_update"
        private const val KEY_MESSAGE = "update_message"

        fun newInstance(isForceUpdate: Boolean, message: String?) =
            AppUpdateDialog().apply { arguments = bundleOf(KEY_FORCE to isForceUpdate, KEY_MESSAGE to message) }
    }
}
