/*
 * Robolectric tests that drive the fuel statistics screen and SensorRepository against a
 * FleetBackend, started in setUp and closed in tearDown. The screen tests build
 * FuelStatisticsActivity with a vehicle id extra and wait until the chart or the failure view has
 * changed. They then read the text views, the chart series and FuelStatisticsViewModel's request.
 * The repository tests build SensorRepository on the injected ApiService and collect its answers
 * three ways: through LiveData, an EventBus subscriber, or callbacks. Several tests edit the
 * backend's records or cached sensors before acting, so the order of steps inside each test
 * matters.
 */
package com.ixlevio.sensor

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.ixlevio.R
import com.ixlevio.core.navigation.PlaceholderScreenActivity
import com.ixlevio.common.manager.data.SensorCache
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.datetimepicker.DateTimeRangePickerViewModel
import com.ixlevio.fuel.RefuelDialog
import com.ixlevio.idleUntil
import com.ixlevio.initlializer.notify.DataManagerEvent
import com.ixlevio.sensor.activities.FuelStatisticsActivity
import com.ixlevio.sensor.chart.FuelChartView
import com.ixlevio.sensor.model.FuelCapacityRequest
import com.ixlevio.sensor.model.FuelCapacityResponse
import com.ixlevio.sensor.model.SensorAllVehicleResponse
import com.ixlevio.sensor.model.SensorData
import com.ixlevio.sensor.model.VehicleSensorsModel
import com.ixlevio.sensor.repository.SensorRepository
import com.ixlevio.sensor.viewmodels.FuelStatisticsViewModel
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FuelStatisticsTest {
    /**
     * Reassigned before every test. Tests also use it directly, through find and db, to seed or
     * check what the server holds.
     */
    private lateinit var backend: FleetBackend

    @Before fun setUp() { backend = startBackend() }
    @After fun tearDown() = backend.close()

    /**
     * Runs the activity through Robolectric's setup (create, start, resume, visible) with the id
     * under "vehicle_id". Network answers still arrive after this returns, so every caller waits
     * before asserting.
     */
    private fun open(vehicleId: Long) = Robolectric.buildActivity(
        FuelStatisticsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FuelStatisticsActivity::class.java).putExtra("vehicle_id", vehicleId),
    ).setup().get()

    private fun FuelStatisticsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheServersFuelStatisticsAndChart() {
        val activity = open(1)
        val chart = activity.findViewById<FuelChartView>(R.id.fuel_chart)
        // The chart has no series until the fuel graph answer has been applied, so this wait comes
        // before any field is read.
        idleUntil { chart.series.isNotEmpty() }
        // Vehicle 1 over the last 7 days: 650 km driven, 150 L used (one refuel of 142 L), 212 L left.
        assertEquals(listOf("KA01AB1234", "650.0 km", "150.0 L", "4.3 km/L", "212.0 L"),
            listOf(R.id.vehicle, R.id.distance, R.id.total_fuel, R.id.average_fuel, R.id.fuel_tank_level).map { activity.text(it) })
        assertTrue(activity.text(R.id.start_date).isNotEmpty() && activity.text(R.id.end_date).isNotEmpty())
        // All three series share the same 13 interval buckets. The third sums to the single 142 L
        // refuel, which shows it carries the refuel amounts.
        assertEquals(listOf(13, 13, 13), chart.series.map { it.values.size })
        assertEquals(142f, chart.series[2].values.sum(), 0.01f)
        // The legend holds one child per series.
        assertEquals(3, activity.findViewById<ViewGroup>(R.id.fuel_chart_legend_ll).childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_fuel_tank_spinner).visibility)

        // The interval spinner and the embedded date picker's presets change the request.
        val vm = ViewModelProvider(activity)[FuelStatisticsViewModel::class.java]
        // Position 3 of the interval spinner must become 120 minutes in the request. Idling the
        // main looper lets the spinner's selection listener run before the check.
        activity.findViewById<Spinner>(R.id.interval_spinner).setSelection(3)
        ShadowLooper.idleMainLooper()
        assertEquals(120, vm.fuelStatisticRequest.value!!.interval)
        // The range pair is compared by value before and after tapping the first preset, so the
        // preset must actually move the range.
        val before = vm.dateRangePair
        activity.findViewById<ViewGroup>(R.id.range_options_ll).getChildAt(0).performClick()
        val range = vm.dateRangePair
        assertTrue(range != before)
        // The request keeps seconds while dateRangePair keeps milliseconds. For example, a start
        // of 1_700_000_000_000 ms must appear as 1_700_000_000.
        assertEquals(range.first!! / 1000, vm.fuelStatisticRequest.value!!.startTime)
        // The changed request starts a new load. The test waits for the loader to clear so that no
        // request is left in flight when tearDown closes the backend.
        idleUntil { vm.showLoaderLiveData.value == false }
    }

    @Test
    fun refuelOptionsAndOrientationButtonOpenTheirScreens() {
        val activity = open(1)
        idleUntil { activity.findViewById<FuelChartView>(R.id.fuel_chart).series.isNotEmpty() }
        // The second refuel option opens the RefuelDialog for mileage, and the first opens it for
        // total fuel.
        activity.findViewById<View>(R.id.second_refuel_option).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is looked up by its fragment tag. The cast throws if that tag holds another
        // fragment type or nothing at all.
        val dialog = activity.supportFragmentManager.findFragmentByTag("refuel_alert_dialog") as RefuelDialog
        // This helper keeps reading the dialog instance captured here. The "Total fuel" check
        // after closing and reopening therefore passes only if the activity shows this same
        // RefuelDialog object again.
        fun text(id: Int) = dialog.requireView().findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Average mileage", "Vehicle: KA01AB1234", "Distance: 650.0 km", "Mileage: 4.3 km/L"),
            listOf(R.id.title_tv, R.id.vehicle_tv, R.id.distance_tv, R.id.mileage_tv).map(::text))
        dialog.requireView().findViewById<View>(R.id.close_btn).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.first_refuel_option).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Total fuel", text(R.id.title_tv))

        activity.findViewById<View>(R.id.orientation_button).performClick()
        // nextStartedActivity is null when the click started nothing, and the next line would then
        // fail on the null.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("Fuel chart", next.getStringExtra(PlaceholderScreenActivity.KEY_TITLE))
        val start = next.getLongExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_START_TIME_IN_MILLIS, 0)
        // The default start handed to the next screen must be seven days before now. The 60 s
        // tolerance absorbs the time spent since it was computed.
        assertEquals(7 * 86_400_000.0, (System.currentTimeMillis() - start).toDouble(), 60_000.0)
    }

    @Test
    fun failureShowsTheFailureViewAndReloadResendsTheRequest() {
        // Vehicle 3 has no fuel tank. The backend answers its graph request with a 404, and the
        // screen swaps its content for the failure view.
        val activity = open(3)
        val failure = activity.findViewById<View>(R.id.layout_api_failure)
        idleUntil { failure.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scrollable_layout).visibility)
        // The vehicle gets vehicle 1's tank; reloading asks again for the same vehicle and range.
        backend.find("vehicles", 3).add("fuel_tanks", backend.find("vehicles", 1)["fuel_tanks"])
        activity.findViewById<View>(R.id.reload_button).performClick()
        idleUntil { failure.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scrollable_layout).visibility)
        // The vehicle number comes from vehicle 3's own record. The distance comes from the
        // borrowed tank's readings, which is why it matches vehicle 1's 650.0 km.
        assertEquals("MH12EF9012", activity.text(R.id.vehicle))
        assertEquals("650.0 km", activity.text(R.id.distance))
    }

    /**
     * EventBus subscriber that appends each event's message to log and keeps the sensor list of
     * the latest event. The cast throws if an event carries anything other than a
     * VehicleSensorsModel.
     */
    class Recorder {
        val log = mutableListOf<String>()
        var sensors: List<SensorData>? = null
        @Subscribe fun on(e: DataManagerEvent) {
            log += e.message
            sensors = (e.`object` as VehicleSensorsModel).data
        }
    }

    /**
     * Each call builds a new repository, so tests share nothing through repository state. They
     * still share the SensorCache singleton.
     */
    private fun repository() = SensorRepository(AppInjector.getInstance().getComponent().apiService())

    /**
     * Reading value needs no observer; it returns whatever was last set. This polls until a
     * non-null answer is stored and returns it.
     */
    private fun <T> LiveData<T>.await(): T { idleUntil { value != null }; return value!! }

    @Test
    fun singleVehicleSensorsPostTheParsedSensorsThenTheLiveData() {
        // Registered for this test only; the finally block unregisters it so later tests' events
        // never reach it.
        val recorder = Recorder().also { EventBus.getDefault().register(it) }
        try {
            val live = repository().getSingleVehicleSensors(1)!!
            // The observer writes into the same log as the event handler. The order of the two
            // entries therefore shows that the event was posted before the LiveData delivered.
            live.observeForever { recorder.log += "livedata" }
            val json = live.await().data!!
            // Drains main-thread work so that any pending observer dispatch has run before the log
            // is checked.
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("single_vehicle_sensor_update", "livedata"), recorder.log)
            assertEquals("12.6", json.getString("battery"))
            val byId = recorder.sensors!!.associateBy { it.sensorId }
            assertEquals(SensorData("temperature", "31.5", false), byId["temperature"])
            // The backend computes "fuel" as the sum of each tank's latest reading for vehicle 1.
            assertEquals("212.0", byId["fuel"]!!.value)
            // A null id gives no LiveData at all, while an unknown id gives one whose result
            // carries an error.
            assertNull(repository().getSingleVehicleSensors(null))
            assertNotNull(repository().getSingleVehicleSensors(99)!!.await().error)
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }

    @Test
    fun addFuelCapacityReplacesTheCachedFuelSensorOnlyForObdSensors() {
        val old = SensorData("fuel", "100", false)
        val battery = SensorData("battery", "12.6")
        // Seeds the cache with battery first and the old fuel entry second, so the check below
        // also shows the fuel entry keeps its position.
        SensorCache.getInstance().saveVehicleSensors(VehicleSensorsModel(1, arrayListOf(battery, old)))
        val results = mutableListOf<Triple<Boolean, String?, FuelCapacityResponse?>>()
        val repo = repository()
        repo.addFuelCapacity(old, FuelCapacityRequest(1, 400.0), "source_obd_sensors") { ok, msg, r -> results += Triple(ok, msg, r) }
        idleUntil { results.size == 1 }
        assertTrue(results[0].first)
        // The backend stores the request's capacity of 400.0 on the vehicle record; asInt reads it
        // as 400.
        assertEquals(400, backend.find("vehicles", 1)["fuel_capacity"].asInt)
        assertEquals(listOf(battery, SensorData("fuel", "212.0", false)), SensorCache.getInstance().getVehicleSensors("1")!!.data)

        // The cache is reseeded so the next call starts from the old fuel entry alone. With a
        // source other than "source_obd_sensors", the cache must stay as it was even though the
        // request succeeds.
        SensorCache.getInstance().saveVehicleSensors(VehicleSensorsModel(1, arrayListOf(old)))
        repo.addFuelCapacity(old, FuelCapacityRequest(1, 350.0), "source_vehicle_details") { ok, msg, r -> results += Triple(ok, msg, r) }
        idleUntil { results.size == 2 }
        assertEquals(listOf(old), SensorCache.getInstance().getVehicleSensors("1")!!.data)

        // Vehicle 99 does not exist, so the callback reports failure with no response object.
        repo.addFuelCapacity(old, FuelCapacityRequest(99, 350.0), "source_obd_sensors") { ok, msg, r -> results += Triple(ok, msg, r) }
        idleUntil { results.size == 3 }
        assertEquals(false, results[2].first)
        assertNull(results[2].third)
    }

    @Test
    fun sensorsForVehiclesReturnsTheCallAndAnswersOrNull() {
        val answers = mutableListOf<SensorAllVehicleResponse?>()
        val call = repository().getSensorsForVehicles(listOf(1L, 2L)) { answers += it }
        // The returned call already reports isExecuted, so the method has started the request
        // before returning it.
        assertTrue(call.isExecuted)
        idleUntil { answers.size == 1 }
        assertNotNull(answers[0])
        // With the backend closed, the next request cannot connect and the callback receives null
        // instead of an exception.
        backend.close()
        repository().getSensorsForVehicles(listOf(1L)) { answers += it }
        idleUntil { answers.size == 2 }
        assertNull(answers[1])
    }
}
