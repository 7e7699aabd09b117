/*
 * Serves the vehicle icon screen for one vehicleId. Every API call goes through load, which raises
 * showLoader and turns the Retrofit call into LiveData, mapping the body with a per-call function.
 * arrangeIconList orders the shared IconRepository catalogue and needs vehicleDetails to be set
 * first in order to find the current icon.
 */
package com.ixlevio.vehicle1.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.maintenanceReminders.viewModel.toResource
import com.ixlevio.vehicle1.analytics.VehicleAnalytics
import com.ixlevio.vehicle1.icon.model.VehicleIconDetail
import com.ixlevio.vehicle1.iconselect.adapter.SelectIconAdapter
import com.ixlevio.vehicle1.iconselect.data.repository.IconRepository
import com.ixlevio.vehicle1.model.ChangeVehicleIconRequestModel
import com.ixlevio.vehicle1.model.DeviceDetails
import com.ixlevio.vehicle1.model.DisplayNumberEditRequestModel
import com.ixlevio.vehicle1.model.VehicleDetails
import javax.inject.Inject
import retrofit2.Call

/** Device and vehicle details of one vehicle, its icon strip, and the icon and display-number changes. */
class VehicleIconDetailsActivityViewModel(private val vehicleId: Long) : ViewModel() {
    enum class IconType { VEHICLE_ICON }

    @Inject
    lateinit var apiService: ApiService

    init {
        // The lateinit apiService is set here, before any fetch can use it.
        AppInjector.getInstance().getComponent().injectVehicleIconDetailsActivityViewModel(this)
    }

    var vehicleDetails: VehicleDetails? = null
    var deviceDetails: DeviceDetails? = null
    var currentCustomIconData: VehicleIconDetail? = null
    var selectIconAdapter: SelectIconAdapter? = null
    var iconList: List<VehicleIconDetail> = emptyList()
    val iconChangeData = MutableLiveData<Resource<String>>()
    val showLoader = MutableLiveData<Boolean>()

    /** The vehicle whose permissions gate editing: the details the screen was opened with or has loaded. */
    val vehicle: VehicleDetails?
        get() = vehicleDetails

    fun fetchDeviceDetailsData(): LiveData<Resource<DeviceDetails>> = load(apiService.getDeviceDetails(vehicleId)) { it.data }

    /**
     * The body itself is the VehicleDetails.
     */
    fun fetchVehicleDetailsData(): LiveData<Resource<VehicleDetails>> = load(apiService.getVehicleDetails(vehicleId)) { it }

    /** Each change answers the icon kind or display number that was applied. */
    fun changeVehicleIconById(icon: VehicleIconDetail): LiveData<Resource<String>> =
        load(apiService.updateVehicleIcon(vehicleId, ChangeVehicleIconRequestModel(icon.iconKind, icon.serviceUrl))) { icon.iconKind }

    /**
     * Sends the same body as the per-vehicle change, but without a vehicleId.
     */
    fun changeAllVehicleIcon(icon: VehicleIconDetail): LiveData<Resource<String>> =
        load(apiService.updateUserVehicleIcon(ChangeVehicleIconRequestModel(icon.iconKind, icon.serviceUrl))) { icon.iconKind }

    fun changeVehicleDisplayNumber(displayNumber: String): LiveData<Resource<String>> =
        load(apiService.updateDisplayNumber(vehicleId, DisplayNumberEditRequestModel(displayNumber))) { displayNumber }

    /** The catalogue with the vehicle's current icon first; that icon counts as the one applied. */
    fun arrangeIconList() {
        val icons = IconRepository.getInstance().icons
        // With vehicleDetails or its iconKind null, the first icon whose kind is also null counts
        // as the current one.
        val current = icons.firstOrNull { it.iconKind == vehicleDetails?.iconKind }
        // The identity check drops only the matched instance. A catalogue [A, B, C] with current
        // kind B gives [B, A, C]; with no match, the order is unchanged.
        iconList = listOfNotNull(current) + icons.filter { it !== current }
        // Without a match, the previous currentCustomIconData stays.
        current?.let { currentCustomIconData = it }
    }

    /**
     * Logs the time since startTime in ms; a start 4_200 ms ago sends duration_ms=4200.
     */
    fun fireScreenEvent(startTime: Long) = VehicleAnalytics.sendEventWithProperty(
        "Vehicle_Icon_Screen_Time", "duration_ms", (System.currentTimeMillis() - startTime).toString()
    )

    private fun <T, R> load(call: Call<T>, data: (T) -> R?): LiveData<Resource<R>> {
        // Sets LiveData directly, so load must be called on the main thread.
        showLoader.value = true
        // A null body yields null without calling data.
        return call.toResource { it?.let(data) }
    }
}
