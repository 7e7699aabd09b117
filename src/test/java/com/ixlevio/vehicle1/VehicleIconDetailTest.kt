/*
 * Robolectric tests of VehicleIconDetailActivity against a FleetBackend. They cover a vehicle's
 * device details, changing its icon and display number, the prompt before discarding an unsaved
 * edit, and the error toast for an unknown vehicle. Before each test the application's onCreate
 * runs again so the icon list is fetched from this backend. Each test opens the screen through
 * open and waits for the device number to appear. It then clicks views and dialog buttons and
 * reads the backend's JSON records back to confirm what the server stored. tearDown takes the
 * activity through pause, stop and destroy before the backend closes.
 */
package com.ixlevio.vehicle1

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.core.date.DateFormatterConstants
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import com.ixlevio.vehicle1.activity.VehicleDetailActivity
import com.ixlevio.vehicle1.activity.VehicleIconDetailActivity
import com.ixlevio.vehicle1.iconselect.data.repository.IconRepository
import com.ixlevio.vehicle1.model.VehicleDetails
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VehicleIconDetailTest {
    private lateinit var backend: FleetBackend
    /**
     * Set only by open. tearDown reads it, so a test that never calls open fails there on the
     * uninitialized lateinit.
     */
    private lateinit var screen: ActivityController<VehicleIconDetailActivity>
    /**
     * A getter, so it always refers to the activity of the latest open call.
     */
    private val activity get() = screen.get()

    @Before fun setUp() {
        backend = startBackend()
        (RuntimeEnvironment.getApplication() as LocoApplication).onCreate() // the app starts: the icon list loads
        // The backend prefixes each icon's serviceUrl with its own baseUrl. Only icons fetched
        // from this test's backend pass the check, not a list cached by an earlier test.
        idleUntil { IconRepository.getInstance().icons.firstOrNull()?.serviceUrl?.startsWith(backend.baseUrl) == true }
    }

    @After fun tearDown() {
        // The activity is torn down while the backend is still up, so lifecycle work during
        // teardown still finds a server.
        screen.pause().stop().destroy()
        backend.close()
    }

    private fun open(id: Long, details: VehicleDetails? = null) {
        val intent = Intent().putExtra("vehicle_id", id).putExtra(VehicleIconDetailActivity.VEHICLE_ICON_DETAILS_KEY, details)
        screen = Robolectric.buildActivity(VehicleIconDetailActivity::class.java, intent).setup()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Reads the first vehicle row straight from the backend's data, so checks see server-side
     * edits without another request. The tests treat that row as vehicle 1.
     */
    private fun vehicle1() = backend.db.getAsJsonArray("vehicles")[0].asJsonObject
    private fun icons() = activity.findViewById<RecyclerView>(R.id.vehicle_icons_rv)

    /**
     * The view holder at position must already be laid out, or the !! throws. The helper waits for
     * the confirm dialog fragment to be added and returns its AlertDialog so buttons can be
     * pressed.
     */
    private fun pickIcon(position: Int): AlertDialog {
        icons().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("vehicle_icon_change_dialog") != null }
        return (activity.supportFragmentManager.findFragmentByTag("vehicle_icon_change_dialog") as DialogFragment).dialog as AlertDialog
    }

    /**
     * Each call presses back again and returns whatever result intent is set, which may be null.
     * The polling wait in the first test repeats this until the result carries the new icon kind.
     */
    private fun back(): Intent {
        activity.onBackPressed()
        return shadowOf(activity).resultIntent
    }

    @Test
    fun showsDetailsAndAppliesNewIconToThisVehicle() {
        open(1)
        // The device number appears only once the device details have loaded, so this wait guards
        // every field read below.
        idleUntil { text(R.id.number_tv) == "9800011001" }
        val device = vehicle1().getAsJsonObject("device")
        assertEquals("Truck 1 details", activity.supportActionBar!!.title)
        assertEquals("GPS + fuel sensor", text(R.id.device_type_tv))
        assertEquals("SN-1001", text(R.id.serial_number_tv))
        assertTrue(text(R.id.odometer_reading_tv).startsWith("128450"))
        // The backend keeps timestamps in seconds, hence the * 1000. The expected text uses the
        // screen's own formatter, so the test holds in any time zone.
        assertEquals(DateFormatterConstants.amPmTimeDateFormat.format(Date(device["installatedTS"].asLong * 1000)), text(R.id.installation_date_tv))
        assertEquals(DateFormatterConstants.subscriptionDateFormat.format(Date(device["subscriptionExpiresTs"].asLong * 1000)), text(R.id.subscription_expiry_date_tv))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_view).visibility)
        // The list follows the order of the backend's icon rows.
        assertEquals(listOf("truck", "tanker", "van", "bus"), (0..3).map {
            (icons().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.icon_kind_tv)).text.toString()
        })
        assertEquals(3, activity.findViewById<ViewGroup>(R.id.dots_layout).childCount)

        // Position 2 is "van" according to the order checked above; the positive button confirms
        // the change.
        pickIcon(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { vehicle1()["iconKind"].asString == "van" && activity.findViewById<View>(R.id.progress_view).visibility == View.GONE }
        idleUntil { back().getStringExtra(VehicleDetailActivity.VEHICLE_ICON_KIND) == "van" }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Truck 1", shadowOf(activity).resultIntent.getStringExtra(VehicleDetailActivity.VEHICLE_DISPLAY_NAME))
        // The second vehicle keeps "tanker", which shows the change went only to this vehicle and
        // not to every truck.
        assertEquals("tanker", backend.db.getAsJsonArray("vehicles")[1].asJsonObject["iconKind"].asString)
    }

    @Test
    fun editsDisplayNumberAsksBeforeDiscardingAndDeclinedIconStays() {
        open(1, VehicleDetails(1, "Truck 1", "truck", 3))
        idleUntil { text(R.id.number_tv) == "9800011001" }
        val field = activity.findViewById<EditText>(R.id.display_number_et)
        // Tapping the edit icon unlocks the field; saving locks it again, as the isEnabled checks
        // show.
        activity.findViewById<View>(R.id.edit_display_number_iv).performClick()
        assertTrue(field.isEnabled)
        field.setText("Truck One")
        activity.findViewById<View>(R.id.save_button).performClick()
        // The action bar title is the display name followed by " details", so the title changes
        // once the save has reached the server.
        idleUntil { activity.supportActionBar!!.title == "Truck One details" }
        assertEquals("Truck One", vehicle1()["displayNumber"].asString)
        assertFalse(field.isEnabled)

        // The negative button declines. After the looper idles, the first icon ("truck") must
        // still be selected and the server record unchanged.
        pickIcon(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(icons().findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        assertEquals("truck", vehicle1()["iconKind"].asString)

        activity.findViewById<View>(R.id.edit_display_number_iv).performClick()
        field.setText("Unsaved")
        // With unsaved text, back shows a confirm dialog instead of finishing, so the activity is
        // not finishing yet.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The positive button discards the edit and finishes. The result still carries the last
        // saved name, "Truck One", not "Unsaved".
        assertTrue(activity.isFinishing)
        assertEquals("Truck One", shadowOf(activity).resultIntent.getStringExtra(VehicleDetailActivity.VEHICLE_DISPLAY_NAME))
        assertEquals("truck", shadowOf(activity).resultIntent.getStringExtra(VehicleDetailActivity.VEHICLE_ICON_KIND))
    }

    @Test
    fun aVehicleWithNoDisplayNumberStillShowsItsDevice() {
        // Without displayNumber on the record, the device details carry a JSON null for it; the
        // screen must still load and leave the field empty.
        vehicle1().remove("displayNumber")
        open(1)
        idleUntil { text(R.id.number_tv) == "9800011001" }
        assertEquals("", text(R.id.display_number_et))
    }

    @Test
    fun unknownVehicleToastsError() {
        open(999)
        // Vehicle 999 is unknown, so the details request fails. The screen shows its generic error
        // toast and hides the progress view.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_view).visibility)
    }
}
