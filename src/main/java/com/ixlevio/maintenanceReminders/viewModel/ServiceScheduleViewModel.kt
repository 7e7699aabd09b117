package com.ixlevio.maintenanceReminders.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.landing.vehiclefragment.model.Vehicle
import com.ixlevio.maintenanceReminders.models.ServiceSchedule
import javax.inject.Inject

/** The schedule being added or edited, shared by the steps of the service schedule flow. */
class ServiceScheduleViewModel : ViewModel() {
    @Inject
    lateinit var apiService: ApiService

    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    val showLoaderLiveData = MutableLiveData<Boolean>()
    private val selectServiceActive = MutableLiveData<Boolean>()
    private val selectedVehicle = MutableLiveData<Vehicle>()
    private var serviceSchedule: ServiceSchedule? = null
    private var editMode = false

    fun getScheduleDetails(scheduleId: Int): LiveData<Resource<ServiceSchedule>> =
        apiService.getServiceSchedule(scheduleId).toResource { it }

    fun getServiceSchedule() = serviceSchedule

    fun setServiceSchedule(schedule: ServiceSchedule) {
        serviceSchedule = schedule
    }

    fun isEditMode() = editMode

    fun setEditMode(edit: Boolean) {
        editMode = edit
    }

    /** True while the select-service step is on screen. */
    fun getSelectServiceActiveLiveData() = selectServiceActive

    fun getSelectedVehicleLiveData(): LiveData<Vehicle> = selectedVehicle

    fun getVehicles(): LiveData<Resource<List<Vehicle>>> = apiService.getVehicles().toResource { it }

    fun selectVehicle(vehicle: Vehicle) {
        schedule().truckId = vehicle.id
        selectedVehicle.value = vehicle
    }

    fun selectTasks(taskIds: ArrayList<Int>) {
        schedule().taskIds = taskIds
    }

    private fun schedule() = serviceSchedule ?: ServiceSchedule().also { serviceSchedule = it }
}
