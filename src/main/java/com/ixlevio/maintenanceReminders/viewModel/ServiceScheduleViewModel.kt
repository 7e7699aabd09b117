/*
 * Activity-scoped store for the schedule flow. The steps write into one ServiceSchedule through
 * selectVehicle and selectTasks, the summary step reads it back, and saveSchedule sends it. The
 * edit flag decides whether saving creates a schedule or updates one.
 */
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
    /**
     * Changed in place by the select methods. setServiceSchedule replaces it, dropping earlier
     * picks.
     */
    private var serviceSchedule = ServiceSchedule()
    private var editMode = false

    /**
     * Fetches an existing schedule but does not store it; storing takes a separate
     * setServiceSchedule call.
     */
    fun getScheduleDetails(scheduleId: Int): LiveData<Resource<ServiceSchedule>> =
        apiService.getServiceSchedule(scheduleId).toResource { it }

    /** Creates the schedule, or in edit mode updates the loaded one; the loader shows while it runs. */
    fun saveSchedule(): LiveData<Resource<ServiceSchedule>> {
        showLoaderLiveData.value = true
        // In edit mode the schedule's own id addresses the update.
        val call = if (editMode) apiService.updateServiceSchedule(serviceSchedule.id ?: 0, serviceSchedule)
        else apiService.createServiceSchedule(serviceSchedule)
        return call.toResource { it }
    }

    /**
     * Always returns the current instance, never null.
     */
    fun getServiceSchedule(): ServiceSchedule? = serviceSchedule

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
        serviceSchedule.truckId = vehicle.id
        // The vehicle id goes into the schedule for saving, while the whole vehicle is published
        // for steps that display it.
        selectedVehicle.value = vehicle
    }

    fun selectTasks(taskIds: ArrayList<Int>) {
        // Replaces rather than merges, so the list passed in must be the full selection.
        serviceSchedule.taskIds = taskIds
    }
}
