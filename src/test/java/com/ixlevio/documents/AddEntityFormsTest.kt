/*
 * Tests cover each add form that DocumentsActivity shows for the entity_type extra, prefilled with
 * entity_value. On submit a form posts to the stub backend and, on success, moves to
 * documentTemplateListFragment with heading, value and source arguments. submitAndCheck checks the
 * toast, those arguments and the list's text, then reads the stored row through the returned
 * entity_id. Other tests cover the service schedule flow, where saving returns to the schedule
 * step, and the invalid and failed submit paths.
 */
package com.ixlevio.documents

import android.content.Intent
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixlevio.R
import com.ixlevio.idleUntil
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import com.ixlevio.vehicle1.icon.model.VehicleIconDetail
import com.ixlevio.vehicle1.iconselect.data.repository.IconRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Each add form, opened in DocumentsActivity, posts to the stub backend and moves on to the template list. */
@RunWith(RobolectricTestRunner::class)
class AddEntityFormsTest {
    private lateinit var backend: FleetBackend
    private lateinit var a: DocumentsActivity

    @Before fun setUp() { backend = startBackend() }
    @After fun tearDown() = backend.close()

    private fun open(type: String, value: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DocumentsActivity::class.java)
            .putExtra("entity_type", type).putExtra("entity_value", value)
        a = Robolectric.buildActivity(DocumentsActivity::class.java, intent).setup().get()
    }

    /**
     * Read again on each access from the activity's primary navigation fragment.
     */
    private val nav get() = (a.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
    private fun type(id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun <T : View> v(id: Int): T = a.findViewById(id)

    /** Submits, then checks the toast, the template list's arguments and text, and the server's new row. */
    private fun submitAndCheck(button: Int, table: String, name: String, heading: Int, vararg fields: String): List<String?> {
        v<View>(button).performClick()
        // Submitting is asynchronous; success is taken as reaching the template list.
        idleUntil { nav.currentDestination?.id == R.id.documentTemplateListFragment }
        val args = nav.currentBackStackEntry!!.arguments!!
        val h = a.getString(heading)
        assertEquals(a.getString(R.string.entity_added, h, name), ShadowToast.getTextOfLatestToast())
        // The template list receives the localized heading, the entity value and the source
        // "add_new_entity".
        assertEquals(listOf(h, name, "add_new_entity"), listOf("entity_heading", "entity_value", "entry_source").map { args.getString(it) })
        // The template list is the primary navigation child of the NavHostFragment, and its root
        // view is a TextView.
        val list = a.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!.view as TextView
        assertEquals(a.getString(R.string.document_templates_for, h, name), list.text.toString())
        val row = backend.find(table, args.getString("entity_id")!!.toLong())
        // A missing field and a JSON null both come back as null, so a null in the expected list
        // means the row holds no readable value for that field.
        return fields.map { row[it]?.takeUnless { e -> e.isJsonNull }?.asString }
    }

    @Test
    fun addsConsigner() {
        open("company", "Kaveri Traders")
        assertEquals(a.getString(R.string.consignor_details), a.title)
        assertEquals("Kaveri Traders", v<EditText>(R.id.name_et).text.toString())
        type(R.id.second_et, "ops@kaveri.example"); type(R.id.phone_number_et, "9812345678")
        type(R.id.password_et, "secret1"); type(R.id.confirm_password_et, "secret1")
        v<View>(R.id.show_password_iv).performClick()
        // The eye toggle swaps out the password masking on password_et.
        assertFalse(v<EditText>(R.id.password_et).transformationMethod is PasswordTransformationMethod)
        assertEquals(listOf("ops@kaveri.example", "9812345678", null),
            submitAndCheck(R.id.submit_button, "companies", "Kaveri Traders", R.string.consigner_name, "email_id", "phone_number", "password"))
    }

    @Test
    fun addsDriver() {
        open("driver", "Anil Das")
        assertEquals(a.getString(R.string.driver_details), a.title)
        type(R.id.phone_number_et, "9811122233")
        assertEquals(listOf("9811122233"), submitAndCheck(R.id.submit_button, "drivers", "Anil Das", R.string.driver_name, "phone_number"))
    }

    @Test
    fun addsUser() {
        open("user", "Nisha Jain")
        type(R.id.username_et, "nisha"); type(R.id.phone_number_et, "9811100044")
        type(R.id.password_et, "pass123"); type(R.id.confirm_password_et, "pass123")
        // The user row stores "active" as true, which reads back as the string "true".
        assertEquals(listOf("nisha", "true", null), submitAndCheck(R.id.submit_btn, "users", "Nisha Jain", R.string.user_name, "username", "active", "password"))
    }

    @Test
    fun addsVehicleWithPickedIconFromColdStart() {
        val icons = IconRepository.getInstance()
        idleUntil { icons.icons.isNotEmpty() }
        // The repository is first allowed to load, then its cached list is emptied through
        // reflection, so the form has to fetch icons itself, as on a cold start.
        IconRepository::class.java.getDeclaredField("icons").apply { isAccessible = true }.set(icons, emptyList<VehicleIconDetail>())
        open("vehicle", "KA01AB1234")
        val strip = v<RecyclerView>(R.id.icons_rv)
        // Four icons load into the strip with three page dots; picking position 1 gives the stored
        // iconKind "tanker".
        idleUntil { strip.adapter!!.itemCount == 4 && strip.findViewHolderForAdapterPosition(1) != null }
        assertEquals(3, v<LinearLayout>(R.id.dots_layout).childCount)
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        type(R.id.chassis_number_et, "CH998")
        assertEquals(listOf("tanker", "CH998"), submitAndCheck(R.id.save_btn, "vehicles", "KA01AB1234", R.string.vehicle_number, "iconKind", "chassis_number"))
    }

    @Test
    fun vehicleAddedInTheScheduleFlowReturnsToTheScheduleStep() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddServiceScheduleNavigationActivity::class.java).putExtra("category", "service_schedule")
        val s = Robolectric.buildActivity(AddServiceScheduleNavigationActivity::class.java, intent).setup().get()
        val nav = (s.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Navigates straight to the vehicle form with the schedule source, as the schedule flow
        // does.
        val args = bundleOf("entity_type" to "vehicle", "entity_value" to "MH12XY9", "entry_source" to "SOURCE_SERVICE_SCHEDULE_VEHICLE")
        nav.navigate(R.id.addVehicleFragment, args)
        shadowOf(Looper.getMainLooper()).idle()
        s.findViewById<View>(R.id.save_btn).performClick()
        idleUntil { nav.currentDestination?.id == R.id.addScheduleSelectServiceFragment }
        // After saving, the vehicle form is gone from the back stack and the schedule step has no
        // entry behind it.
        assertEquals(null, nav.previousBackStackEntry)
        assertTrue(backend.table("vehicles").any { it.asJsonObject["vehicle_number"].asString == "MH12XY9" })
    }

    @Test
    fun invalidFormStaysAndFailedPostHidesLoader() {
        open("driver", "Anil Das")
        type(R.id.phone_number_et, "123")
        val drivers = backend.table("drivers").size()
        v<View>(R.id.submit_button).performClick()
        // A three-digit phone fails at once: a toast, no loader and no request.
        assertEquals(a.getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, v<View>(R.id.progress_view).visibility)

        type(R.id.phone_number_et, "9811122233")
        backend.close()
        v<View>(R.id.submit_button).performClick()
        // With the backend closed, the loader shows while the request is running and hides when it
        // fails; the form stays on addDriverFragment and no row is added.
        assertEquals(View.VISIBLE, v<View>(R.id.progress_view).visibility)
        idleUntil { v<View>(R.id.progress_view).visibility == View.GONE }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("connect", ignoreCase = true))
        assertEquals(R.id.addDriverFragment, nav.currentDestination?.id)
        assertEquals(drivers, backend.table("drivers").size())
    }
}
