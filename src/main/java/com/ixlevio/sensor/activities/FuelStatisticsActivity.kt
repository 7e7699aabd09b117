/*
 * Shows fuel statistics for one vehicle, taking the vehicle id from the launching intent. onCreate
 * binds the view model to the layout, then sets up the spinners, click listeners and LiveData
 * observers. Each new value of fuelStatisticRequest is fetched and handed to updateData, and
 * updateEventList then loads statistics off the main thread before it refreshes the refuel dialog
 * and redraws the chart. A single RefuelDialog instance serves both refuel options.
 * setupFuelTankSpinner runs before observeFuelTankList, so the lateinit adapter is assigned before
 * the tank-list observer can use it.
 */
package com.ixlevio.sensor.activities

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.ixlevio.R
import com.ixlevio.common.base.BaseActivity
import com.ixlevio.common.widget.date_time_picker.DatePickerFragment
import com.ixlevio.core.adapter.IntervalSpinnerAdapter
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.databinding.ActivityFuelStatisticsBinding
import com.ixlevio.databinding.FuelChartLegendBinding
import com.ixlevio.fuel.RefuelDialog
import com.ixlevio.fuel.adapter.FuelTankSpinnerAdapter
import com.ixlevio.sensor.model.FuelStatisticRequestModel
import com.ixlevio.sensor.viewmodels.FuelStatisticsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FuelStatisticsActivity : BaseActivity() {

    companion object {}

    private val viewModel: FuelStatisticsViewModel by viewModels()

    private lateinit var binding: ActivityFuelStatisticsBinding

    lateinit var fuelTankSpinnerAdapter: FuelTankSpinnerAdapter

    private var refuelDialog = RefuelDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated and set as the content view first, because every later setup
        // step reads views through it.
        binding = ActivityFuelStatisticsBinding.inflate(layoutInflater).also { setContentView(it.root) }

        binding.run {
            // Giving the binding a lifecycle owner lets layout expressions that read the view
            // model's LiveData update on their own.
            lifecycleOwner = this@FuelStatisticsActivity
            viewModel = this@FuelStatisticsActivity.viewModel
        }

        // The view model receives this activity's lifecycle events from here on.
        lifecycle.addObserver(viewModel)

        setToolbarTitle(getString(R.string.fuel_statistics), true)

        binding.layoutFuelStatisticChart.orientationButton.setDrawableEnd(
            R.drawable.ic_change_orientation_landscape
        )

        // Despite the orientation icon, a click opens the date range screen with the current date
        // pair.
        binding.layoutFuelStatisticChart.orientationButton.setOnClickListener {
            openDateRangeScreen()
        }

        readVehicleIdFromIntent()

        setupDatePicker()

        setupIntervalSpinner()

        setupFuelTankSpinner()

        observeFuelTankList()

        setupClickListeners()

        observeFuelStatisticRequest()

        observeShowLoader()

        observeApiFailure()

        observeLiveData()

        setupReloadButton()

        populateChartLegend()
    }

    private fun readVehicleIdFromIntent() {
        // If the extra is missing, 0L is passed to the view model unchanged.
        val vehicleId = intent.getLongExtra("vehicle_id", 0L)
        viewModel.setVehicleId(vehicleId)
    }

    private fun setupDatePicker() {
        getDatePickerFragment()?.setMode(
            DatePickerFragment.Mode.FUEL_STATISTICS
        )
    }

    private fun getDatePickerFragment(): DatePickerFragment? {
        // Returns null when the fragment is absent or of another type, and callers then skip their
        // date picker work.
        return supportFragmentManager.findFragmentById(R.id.date_time_picker)
                as? DatePickerFragment
    }

    private fun setupIntervalSpinner() {
        val intervalSpinnerAdapter = IntervalSpinnerAdapter(this, viewModel.intervalList)
        binding.layoutIntervalSpinner.intervalSpinner.adapter = intervalSpinnerAdapter
        // The first interval in the view model's list starts as the selection.
        binding.layoutIntervalSpinner.intervalSpinner.setSelection(0)
        binding.layoutIntervalSpinner.intervalSpinner.onItemSelectedListener =
            viewModel.intervalSelectionListener
    }

    private fun setupFuelTankSpinner() {
        // The adapter starts empty and is filled later by the tank-list observer.
        fuelTankSpinnerAdapter = FuelTankSpinnerAdapter(this, mutableListOf())
        binding.layoutFuelDetails.layoutFuelTankSpinner.fuelTankSpinner.adapter =
            fuelTankSpinnerAdapter
        binding.layoutFuelDetails.layoutFuelTankSpinner.fuelTankSpinner.setSelection(0)
        binding.layoutFuelDetails.layoutFuelTankSpinner.fuelTankSpinner.onItemSelectedListener =
            viewModel.tankSelectionListener
    }

    private fun observeFuelTankList() {
        viewModel.fuelTankList.observe(this) { tankList ->
            binding.layoutFuelDetails.layoutFuelTankSpinner.root.setVisible(tankList.size > 2)
            fuelTankSpinnerAdapter.updateList(tankList)
        }
    }

    private fun setupClickListeners() {
        binding.layoutFuelDetails.firstRefuelOption.setOnClickListener {
            // Both options open the same dialog and differ only in the index they pass, 0 here and
            // 1 below.
            showRefuelDialog(0)
        }

        binding.layoutFuelDetails.secondRefuelOption.setOnClickListener {
            showRefuelDialog(1)
        }
    }

    private fun observeFuelStatisticRequest() {
        // Each new request value starts a fresh fetch.
        viewModel.fuelStatisticRequest.observe(this) { fuelStatisticRequest ->
            loadFuelStatistics(fuelStatisticRequest)
        }
    }

    private fun observeShowLoader() {
        viewModel.showLoaderLiveData.observe(this) { isShow ->
            binding.progressView.root.setVisible(isShow)
        }
    }

    private fun observeApiFailure() {
        viewModel.apiFailure.observe(this) { isShow ->
            binding.layoutApiFailure.root.setVisible(isShow)
            // The failure layout and the scrollable content are toggled opposite each other, so
            // only one of them is visible.
            binding.scrollableLayout.setVisible(!isShow)
        }
    }

    private fun loadFuelStatistics(fuelStatisticRequestModel: FuelStatisticRequestModel) {
        // If fetchFuelStatistics returns null, nothing is observed and the screen keeps its
        // current data.
        viewModel.fetchFuelStatistics(fuelStatisticRequestModel)?.observe(this) { fuelStatistics ->
            viewModel.updateData(fuelStatistics)
            updateEventList()
        }
    }

    private fun observeLiveData() {
        viewModel.startDate.observe(this){
            binding.layoutFuelDetails.startDate.text = it
        }
        viewModel.endDate.observe(this){
            binding.layoutFuelDetails.endDate.text = it
        }
        viewModel.vehicle.observe(this){
            binding.layoutFuelDetails.vehicle.text = it
        }
        viewModel.distance.observe(this){
            binding.layoutFuelDetails.distance.text = it
        }
        viewModel.totalFuel.observe(this){
            binding.layoutFuelDetails.totalFuel.text = it
        }
        viewModel.averageFuel.observe(this){
            binding.layoutFuelDetails.averageFuel.text = it
        }
        viewModel.tankLevel.observe(this){
            binding.layoutFuelDetails.fuelTankLevel.text = it
        }
        // The observer is added only if the date range LiveData has no active observers at this
        // moment. Otherwise this call leaves the date picker's range alone.
        viewModel.dateRangeLiveData.takeIf { it.hasActiveObservers().not() }?.observe(this) { range ->
            getDatePickerFragment()?.setDateRange(range)
        }
    }

    private fun populateChartLegend() {
        // Old legend rows are removed first, so calling this again does not duplicate them.
        binding.layoutFuelStatisticChart.fuelChartLegendLl.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // One legend row is inflated per model from the chart renderer. It is created unattached
        // and then added explicitly at the end of the loop.
        viewModel.chartRenderer.legendModels(this).forEach { childChartModel ->
            val legendBinding = FuelChartLegendBinding.inflate(
                inflater,
                binding.layoutFuelStatisticChart.fuelChartLegendLl,
                false
            )
            legendBinding.legendText.text = childChartModel.chartName
            // The legend drawable is placed before the text, with no drawables on the other sides.
            legendBinding.legendText.setCompoundDrawablesWithIntrinsicBounds(
                childChartModel.legendDrawable,
                null,
                null,
                null
            )
            binding.layoutFuelStatisticChart.fuelChartLegendLl.addView(legendBinding.root)
        }
    }

    private fun showRefuelDialog(selectedOption: Int) {
        // The shared dialog gets its option set before show, so it opens with that choice.
        refuelDialog.setSelectedOption(selectedOption)
        refuelDialog.show(
            supportFragmentManager,
            "refuel_alert_dialog"
        )
    }

    private fun openDateRangeScreen() {
        navigator().openDateRange(
            context = this,
            datePair = viewModel.dateRangePair
        )
    }

    private fun drawChart() {
        // The chart reads the view model's entry arrays and timestamps, so it has to run after the
        // statistics have loaded, as updateEventList arranges.
        viewModel.chartRenderer.draw(
            context = this,
            fuelFilterArray = viewModel.fuelEntries,
            consumedFuelEntries = viewModel.consumptionEntries,
            refuelEntries = viewModel.refuelEntries,
            timestamps = viewModel.timestamps,
            chart = binding.layoutFuelStatisticChart.fuelChart
        )
    }

    private fun setupReloadButton() {
        binding.layoutApiFailure.reloadButton.setOnClickListener {
            // Reload retries the last request. If none has been emitted yet, the click does
            // nothing.
            viewModel.fuelStatisticRequest.value?.let {
                loadFuelStatistics(it)
            }
        }
    }

    /**
     * The statistics are loaded on the IO dispatcher and awaited first, so the dialog details and
     * the chart below always read the freshly loaded data. The work ends with the activity.
     */
    private fun updateEventList() {
        lifecycleScope.launch {
            async(Dispatchers.IO) {
                viewModel.loadStatistics()
            }.await()
            // Back on the main thread, the dialog takes the vehicle and distance text from the
            // view model and the current totals from its LiveData values, which may still be null.
            refuelDialog.updateDetails(
                vehicleNumber = viewModel.vehicleText(),
                calculatedDistance = viewModel.distanceText(),
                totalFuel = viewModel.totalFuel.value,
                avgMileage = viewModel.averageFuel.value
            )
            drawChart()
        }
    }
}
