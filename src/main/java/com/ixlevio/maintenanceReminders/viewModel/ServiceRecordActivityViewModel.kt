/*
 * Loads one service reminder by id and raises a loader flag that the caller has to lower once the
 * Resource arrives.
 */
package com.ixlevio.maintenanceReminders.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.maintenanceReminders.models.ServiceReminder
import javax.inject.Inject

class ServiceRecordActivityViewModel : ViewModel() {
    @Inject
    lateinit var apiService: ApiService

    val showLoaderLiveData = MutableLiveData<Boolean>()

    init {
        // Injection runs in init, so apiService is set before getServiceReminder.
        AppInjector.getInstance().getComponent().injectServiceRecordActivityViewModel(this)
    }

    fun getServiceReminder(id: Int): LiveData<Resource<ServiceReminder>> {
        showLoaderLiveData.value = true
        return apiService.getServiceReminder(id).toResource { it }
    }
}
