/*
 * Combines the stored update flags in PreferenceStore with Play's AppUpdateInfo and calls one
 * listener method. updateMessage, the fallback dialog and the store link each need the listener to
 * be a Context or a FragmentActivity, and they are skipped otherwise. Every Play query goes
 * through AppUpdateConstants.appUpdateManager, a lazily built FakeAppUpdateManager.
 */
package com.ixlevio.landing.updater

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.ixlevio.R
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.core.preferences.PreferenceStore

/** Decides, from the stored update state and Play's update info, which update path the listener takes. */
class AppUpdateUtil(private val listener: AppUpdateListener) {
    private val preferenceStore = PreferenceStore.getInstance()

    /**
     * Null when the listener is not a Context; the text follows the stored force flag.
     */
    val updateMessage: String?
        get() = (listener as? Context)?.getString(if (isForceUpdate()) R.string.update_required_message else R.string.update_available_message)

    fun isForceUpdate() = preferenceStore.getBoolean(AppUpdateConstants.forceUpdateKey(), false)

    /** Only while the stored state has an update and the prompt has not been handled in this run. */
    fun shouldCheckForUpdate() =
        !LocoApplication.isUpdatePromptHandled && preferenceStore.getBoolean(AppUpdateConstants.updateAvailableKey(), false)

    /** False when Play has no update; otherwise starts the allowed flow, or the dialog when Play allows neither. */
    fun handleUpdateInfo(info: AppUpdateInfo): Boolean {
        // Every other availability, including an update already running, gives false and starts
        // nothing.
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) return false
        // With force stored and IMMEDIATE allowed, the immediate flow starts; with no force and
        // FLEXIBLE allowed, the flexible flow starts. With force stored and only FLEXIBLE allowed,
        // the case falls to the dialog, which then has no Later button.
        when {
            isForceUpdate() && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> listener.onImmediateUpdateAvailable(info)
            !isForceUpdate() && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> listener.onFlexibleUpdateAvailable(info)
            else -> (listener as? FragmentActivity)?.let {
                AppUpdateDialog.newInstance(isForceUpdate(), updateMessage).show(it.supportFragmentManager, "AppUpdateDialog")
            }
        }
        // True means Play had an update, even when the listener is not a FragmentActivity and
        // nothing was shown.
        return true
    }

    /** "Update" in the dialog: Play's immediate flow when Play allows it, else the app's store page. */
    fun startUpdate() {
        // The info is fetched again asynchronously. A failed fetch, or any reply without an
        // allowed immediate update, leads to the store page.
        AppUpdateConstants.appUpdateManager().appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                listener.onImmediateUpdateAvailable(info)
            } else {
                openStorePage()
            }
        }.addOnFailureListener { openStorePage() }
    }

    /**
     * Opens the market: link for this package and does nothing when the listener is not a Context.
     */
    private fun openStorePage() = (listener as? Context)?.let {
        it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${it.packageName}")))
    }

    /** Resumes an immediate update that Play still reports as running when the screen comes back. */
    fun continueUpdate(info: AppUpdateInfo) {
        // The isUpdateInProgress check keeps an update that the listener already shows from being
        // started a second time.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS && !listener.isUpdateInProgress()) {
            listener.onImmediateUpdateAvailable(info)
        }
    }

    /**
     * Implemented by the screen that runs the update; AppUpdateDialog reaches it through its host
     * activity.
     */
    interface AppUpdateListener {
        fun isUpdateInProgress(): Boolean
        fun onDialogDismissed()
        fun requestUpdate()
        fun onFlexibleUpdateAvailable(appUpdateInfo: AppUpdateInfo)
        fun onImmediateUpdateAvailable(appUpdateInfo: AppUpdateInfo)
    }

    object AppUpdateConstants {
        // Play's in-app updates need the Play Store; here the library's own fake manager stands in.
        // It reports no update until a test sets one.
        private val manager by lazy { FakeAppUpdateManager(LocoApplication.getInstance()) }

        fun appUpdateManager(): AppUpdateManager = manager
        fun flexibleRequestCode() = 501
        fun immediateRequestCode() = 502
        /**
         * These are the keys of the stored update state: isForceUpdate reads the force key and
         * shouldCheckForUpdate reads the available key.
         */
        fun updateAvailableKey() = "app_update_available"
        fun forceUpdateKey() = "app_update_force"
        fun nextVersionKey() = "app_update_next_version"
    }
}
