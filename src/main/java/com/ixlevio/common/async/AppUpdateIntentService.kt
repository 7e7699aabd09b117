/*
 * Runs as background work that asks the update API about the installed version code. onHandleWork
 * injects both fields before it reads them, because they are lateinit and would throw if read
 * earlier. The response goes to UpdateResponseCallback, which uses this service's navigator and
 * context to open an update screen. The companion enqueueWork simply forwards to
 * JobIntentService.enqueueWork.
 */
package com.ixlevio.common.async

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.ixlevio.core.device.DeviceUtils
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.preferences.PreferenceStore
import com.ixlevio.landing.updater.UpdateHttpApiService
import javax.inject.Inject

class AppUpdateIntentService : JobIntentService() {

    @Inject
    lateinit var updateHttpApiService: UpdateHttpApiService

    @Inject
    lateinit var activityNavigator: ActivityNavigator

    override fun onHandleWork(intent: Intent) {
        val preferenceStore = PreferenceStore.getInstance()
        AppInjector.getInstance().getComponent().injectAppUpdateService(this)
        val version = DeviceUtils.appVersionCode()

        updateHttpApiService.fetchUpdate(version, UpdateResponseCallback(version, preferenceStore, this))
    }

    companion object {
        fun enqueueWork(applicationContext: Context, serviceClass: Class<AppUpdateIntentService>, jobId: Int, intent: Intent) {
            JobIntentService.enqueueWork(applicationContext, serviceClass, jobId, intent)
        }
    }
}
