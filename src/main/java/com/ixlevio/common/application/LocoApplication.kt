/*
 * Sets up process-wide state when the app starts. It stores itself for static access, builds the
 * injection component, registers a default-network callback and refreshes the icon repository, in
 * that order.
 */
package com.ixlevio.common.application

import android.app.Application
import android.net.ConnectivityManager
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.network.update.AppUpdateNetworkCallback
import com.ixlevio.vehicle1.iconselect.data.repository.IconRepository

class LocoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first so that getInstance works for everything called after it; before onCreate
        // runs, getInstance throws because the lateinit field is still unset.
        instance = this
        AppInjector.getInstance().getComponent()
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(AppUpdateNetworkCallback())
        IconRepository.getInstance().refresh()
    }

    companion object {
        private lateinit var instance: LocoApplication
        var isUpdatePromptHandled = false

        @JvmStatic
        fun getInstance() = instance
    }
}
