package com.ixlevio.common.async

import android.content.Intent
import com.ixlevio.common.activity.AppUpdateActivity
import com.ixlevio.core.preferences.PreferenceStore
import com.ixlevio.landing.updater.AppUpdateUtil
import com.ixlevio.landing.updater.UpdateCallback
import com.ixlevio.landing.updater.model.UpdateResponse

/*
  It holds the response of fetch update api it cross checks with the currently available app version
  if the newer version is available and its update state changed, it stores that state and
  redirects to the force update screen or to the update screen
 */
class UpdateResponseCallback(
    private val version: Int,
    private val preferenceStore: PreferenceStore,
    private val service: AppUpdateIntentService
) : UpdateCallback<UpdateResponse> {
    /**
     * Fetch failures are ignored, so the stored update state stays as it was and no screen opens.
     */
    override fun onError(message: String) {
    }

    override fun onSuccess(response: UpdateResponse) {

        // Nothing is stored or shown when the installed version is already at or past the server's
        // next version.
        if (version < response.nextVersion) {
            val oldUpdateAvailable = preferenceStore.getBoolean(AppUpdateUtil.AppUpdateConstants.updateAvailableKey(), false)
            val oldForceUpdate = preferenceStore.getBoolean(AppUpdateUtil.AppUpdateConstants.forceUpdateKey(), false)
            // With the -1 default, the first newer version stored for a positive code always
            // counts as a change.
            val oldVersion = preferenceStore.getInt(AppUpdateUtil.AppUpdateConstants.nextVersionKey(), -1)
            val newForceUpdate = response.forceUpdate
            val newUpdateAvailable = response.updateAvailable
            val newVersion = response.nextVersion
            // A screen opens only when one of the three stored values changes, so the same
            // response arriving twice prompts once.
            if (oldVersion != newVersion || oldForceUpdate != newForceUpdate || oldUpdateAvailable != newUpdateAvailable) {
                preferenceStore.putBoolean(AppUpdateUtil.AppUpdateConstants.forceUpdateKey(), newForceUpdate)
                preferenceStore.putBoolean(AppUpdateUtil.AppUpdateConstants.updateAvailableKey(), newUpdateAvailable)
                preferenceStore.putInt(AppUpdateUtil.AppUpdateConstants.nextVersionKey(), newVersion)
                // A forced update opens the force update screen; otherwise AppUpdateActivity runs
                // the optional check.
                if (response.forceUpdate)
                    service.activityNavigator.openForceUpdate(service.baseContext)
                else
                    service.startActivity(Intent(service.baseContext, AppUpdateActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
