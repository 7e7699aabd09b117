/*
 * Polls the repository once a minute to sync alerts. After each sync it sets the loader flag from
 * whether the sync finished, and the empty-state flag from whether the local alert table has any
 * rows. startPolling and stopPolling start and cancel the loop, which is tracked in loadJob.
 */
package com.ixlevio.alerts.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.core.database.alerts.AlertDatabase
import com.ixlevio.core.di.app.AppInjector
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import javax.inject.Inject

class AlertsViewModel : ViewModel() {

	@Inject lateinit var alertsAndSubscriptionRepository: AlertSubscriptionRepository
	private var loadJob: Job? = null
	val showLoaderLiveData = MutableLiveData<Boolean>(true)
	var emptyStateLiveData = MutableLiveData<Boolean>()
		private set
	init {
		AppInjector.getInstance().getComponent().inject(this)
	}

	// syncs alerts once a minute while the scope is active
	private fun launchAlertPolling(): Job {
		return viewModelScope.launch {
			while(isActive) {
				alertsAndSubscriptionRepository.syncAlerts { isCompleted ->
					showLoaderLiveData.value = !isCompleted
					emptyStateLiveData.value = AlertDatabase.alertDao().getAllData().isEmpty()
				}
				delay(DateUtils.MINUTE_IN_MILLIS)
			}
		}
	}

	fun stopPolling() {
		if(loadJob?.isActive == true){
			loadJob?.cancel()
		}
	}

	fun startPolling() {
		// loadJob keeps only the latest loop, so calling stopPolling before starting again keeps a
		// single loop running.
		loadJob = launchAlertPolling()
	}


}
