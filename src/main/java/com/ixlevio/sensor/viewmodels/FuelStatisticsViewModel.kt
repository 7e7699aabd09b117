/*
 * Keeps the fuel statistics request of one vehicle in step with the screen. setVehicleId,
 * setDateRange and the two spinner listeners each rebuild the request and post it to
 * fuelStatisticRequest. The observer of that calls fetchFuelStatistics, passes the result to
 * updateData, and only then calls loadStatistics, because the series are read from the statistics
 * that updateData stores. Setting the LiveData values here needs the main thread.
 */
package com.ixlevio.sensor.viewmodels

import android.app.Application
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.R
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.model.DateRangePair
import com.ixlevio.sensor.chart.FuelChartRenderer
import com.ixlevio.sensor.model.FuelStatisticRequestModel
import com.ixlevio.sensor.model.FuelStatisticResponseData
import com.ixlevio.sensor.model.FuelTank
import com.ixlevio.sensor.repository.SensorRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fuel statistics of one vehicle: the request follows the vehicle, the date range (epoch ms), the
 * interval and the tank; the loaded answer gives the detail texts and the chart series.
 */
class FuelStatisticsViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    @Inject
    lateinit var sensorRepository: SensorRepository

    init {
        // The lateinit sensorRepository is set here, before any fetch can reach it.
        AppInjector.getInstance().getComponent().injectFuelStatisticsViewModel(this)
    }

    /** Minutes between chart points. */
    val intervalList = listOf(15, 30, 60, 120)
    val chartRenderer = FuelChartRenderer()

    /**
     * Declared before dateRangeLiveData, which reads it while initialising. It starts as the last
     * seven days, in epoch ms.
     */
    var dateRangePair: DateRangePair<Long?, Long?> = lastSevenDays()
        private set
    val dateRangeLiveData = MutableLiveData(dateRangePair)
    val fuelStatisticRequest = MutableLiveData<FuelStatisticRequestModel>()
    val showLoaderLiveData = MutableLiveData<Boolean>()
    val apiFailure = MutableLiveData<Boolean>()
    val fuelTankList = MutableLiveData<List<FuelTank>>()

    val startDate = MutableLiveData<CharSequence?>()
    val endDate = MutableLiveData<CharSequence?>()
    val vehicle = MutableLiveData<CharSequence?>()
    val distance = MutableLiveData<CharSequence?>()
    val tankLevel = MutableLiveData<CharSequence?>()
    val totalFuel = MutableLiveData<String?>()
    val averageFuel = MutableLiveData<String?>()

    var fuelEntries: List<Float> = emptyList()
        private set
    var consumptionEntries: List<Float> = emptyList()
        private set
    var refuelEntries: List<Float> = emptyList()
        private set
    var timestamps: List<Long> = emptyList()
        private set

    private var vehicleId = 0L
    /**
     * Index 0 means the first interval, 15 minutes, until a spinner picks another.
     */
    private var intervalIndex = 0
    /**
     * Position in fuelTankList. Until that list arrives, the request carries no tank id.
     */
    private var tankIndex = 0
    private var statistics: FuelStatisticResponseData? = null

    val intervalSelectionListener = selectionListener { position ->
        if (position != intervalIndex) {
            intervalIndex = position
            updateRequest()
        }
    }

    val tankSelectionListener = selectionListener { position ->
        if (position != tankIndex) {
            tankIndex = position
            updateRequest()
        }
    }

    fun setVehicleId(id: Long) {
        vehicleId = id
        updateRequest()
    }

    fun setDateRange(range: DateRangePair<Long?, Long?>) {
        dateRangePair = range
        dateRangeLiveData.value = range
        updateRequest()
    }

    /** Null, and nothing is asked, without a vehicle. */
    fun fetchFuelStatistics(request: FuelStatisticRequestModel): LiveData<Resource<FuelStatisticResponseData>>? {
        // The initial vehicleId is 0, so nothing is fetched until setVehicleId supplies a positive
        // one.
        if (request.vehicleId <= 0) return null
        showLoaderLiveData.value = true
        return sensorRepository.getFuelStatistics(request)
    }

    fun updateData(resource: Resource<FuelStatisticResponseData>) {
        showLoaderLiveData.value = false
        val data = resource.data
        // A null body flags a failure and also clears statistics, so a following loadStatistics
        // gives empty series.
        apiFailure.value = data == null
        statistics = data
        data ?: return
        // Posts the tanks only when their ids differ in value or order from the current ones; [1,
        // 2] against [1, 2] posts nothing.
        data.fuelTanks?.let { tanks -> if (tanks.map { it.id } != fuelTankList.value?.map { it.id }) fuelTankList.value = tanks }
        // Shows the range currently set, formatted in the default locale and time zone.
        startDate.value = dateRangePair.first?.let { formatDate(it) }
        endDate.value = dateRangePair.second?.let { formatDate(it) }
        vehicle.value = vehicleText()
        distance.value = distanceText()
        totalFuel.value = data.totalFuel?.let { text(R.string.fuel_litres, it) }
        averageFuel.value = data.averageFuel?.let { text(R.string.fuel_mileage, it) }
        tankLevel.value = data.tankLevel?.let { text(R.string.fuel_litres, it) }
    }

    /** Splits the loaded points into the chart series. */
    fun loadStatistics() {
        val points = statistics?.graph.orEmpty()
        // A missing value becomes 0, so the four lists keep the same length and stay aligned by
        // index with timestamps.
        fuelEntries = points.map { it.fuel ?: 0f }
        consumptionEntries = points.map { it.consumed ?: 0f }
        refuelEntries = points.map { it.refuel ?: 0f }
        timestamps = points.map { it.time }
    }

    fun vehicleText(): String? = statistics?.vehicleNumber

    fun distanceText(): String? = statistics?.distance?.let { text(R.string.distance_km, it) }

    private fun updateRequest() {
        fuelStatisticRequest.value = FuelStatisticRequestModel(
            vehicleId,
            TimeUnit.MILLISECONDS.toSeconds(dateRangePair.first ?: 0),
            TimeUnit.MILLISECONDS.toSeconds(dateRangePair.second ?: System.currentTimeMillis()),
            intervalList[intervalIndex],
            fuelTankList.value?.getOrNull(tankIndex)?.id,
        )
    }

    private fun text(format: Int, value: Double) = getApplication<Application>().getString(format, value)

    private fun formatDate(millis: Long) = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(Date(millis))

    private fun lastSevenDays(): DateRangePair<Long?, Long?> {
        val now = System.currentTimeMillis()
        // Seven days are 604_800_000 ms before now.
        return DateRangePair(now - TimeUnit.DAYS.toMillis(7), now)
    }

    private fun selectionListener(onSelected: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)
        // When nothing is selected, the last index is kept and no request is posted.
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
