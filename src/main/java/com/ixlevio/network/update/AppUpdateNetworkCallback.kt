/*
 * Whenever a network becomes available, queues work for AppUpdateIntentService with the
 * application context, the value 100 and an empty Intent. Any exception thrown while enqueueing is
 * caught and dropped.
 */
package com.ixlevio.network.update

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.common.async.AppUpdateIntentService

class AppUpdateNetworkCallback : ConnectivityManager.NetworkCallback(){

    override fun onAvailable(network: Network) {
        try {

                AppUpdateIntentService.enqueueWork(
                        LocoApplication.getInstance().applicationContext,
                        AppUpdateIntentService::class.java,
                        100,
                        Intent())
        }catch (e: Exception){}
    }
}
