/*
 * Tests check the add form view models' validators and the DocumentUtils helpers directly, without
 * opening any screen. A validator returns false and toasts the message of the first rule that
 * fails, and msg turns that into a comparable string. The other tests map entity types to their
 * strings, classify URLs and file names, and check the defaults that configurePdfViewer applies to
 * a PDFView configurator.
 */
package com.ixlevio.documents

import android.app.Application
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.github.barteksc.pdfviewer.PDFView
import com.ixlevio.R
import com.ixlevio.documents.DocumentUtils.configurePdfViewer
import com.ixlevio.documents.DocumentUtils.isHttpUrl
import com.ixlevio.documents.viewmodels.AddConsignerViewModel
import com.ixlevio.documents.viewmodels.AddDriverViewModel
import com.ixlevio.documents.viewmodels.AddUserViewModel
import com.ixlevio.documents.viewmodels.AddVehicleViewModel
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The add forms' validation messages and DocumentUtils' rules. */
@RunWith(RobolectricTestRunner::class)
class DocumentRulesTest {
    private lateinit var backend: FleetBackend
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { backend = startBackend() }
    @After fun tearDown() = backend.close()

    /** The message a failed check toasted, or null when the input is valid. */
    private fun msg(valid: () -> Boolean): String? {
        // Clearing toasts first ensures a failure reports this call's message, not one left by an
        // earlier call.
        ShadowToast.reset()
        return if (valid()) null else ShadowToast.getTextOfLatestToast()
    }

    private fun s(id: Int) = app.getString(id)

    @Test
    fun validationMessages() {
        val consigner = AddConsignerViewModel(app)
        // Defaults form a valid consigner and each case overrides one argument; confirm defaults
        // to pw, so pw = "" also empties confirm and fails the password rule rather than the
        // mismatch rule.
        fun c(name: String = "Kaveri", email: String = "ops@kaveri.example", cc: String? = "IN", phone: String? = "9812345678", pw: String = "pw1", confirm: String = pw) =
            msg { consigner.validateInput(name, email, cc, phone, pw, confirm) }
        assertEquals(
            listOf(null, s(R.string.enter_name), s(R.string.enter_valid_email), s(R.string.enter_valid_phone_number),
                s(R.string.enter_valid_phone_number), s(R.string.enter_password), s(R.string.password_mismatch)),
            listOf(c(), c(name = " "), c(email = "ops@"), c(cc = null), c(phone = null), c(pw = ""), c(confirm = "pw2")),
        )
        val user = AddUserViewModel(app)
        assertEquals(s(R.string.enter_username), msg { user.validateForm("Nisha", " ", "IN", "9811100044", "pw", "pw") })
        assertEquals(s(R.string.enter_name), msg { AddDriverViewModel(app).validateInput("", "IN", "9811100044") })
        val vehicle = AddVehicleViewModel(app)
        // An empty vehicle number fails, while "KA01" is accepted.
        assertEquals(listOf(s(R.string.enter_vehicle_number), null), listOf(msg { vehicle.validate("") }, msg { vehicle.validate("KA01") }))
    }

    @Test
    fun entityNamesAndTitles() {
        // Types other than the four known ones, and null, give null for both name and title.
        val types = listOf("company", "vehicle", "driver", "user", "trailer", null)
        assertEquals(listOf(R.string.consigner_name, R.string.vehicle_number, R.string.driver_name, R.string.user_name).map(::s) + listOf(null, null),
            types.map(DocumentUtils::getEntityName))
        assertEquals(listOf(R.string.consignor_details, R.string.vehicle_details, R.string.driver_details, R.string.user_details).map(::s) + listOf(null, null),
            types.map(DocumentUtils::getDetailsTitle))
    }

    @Test
    fun urlAndFileRules() {
        // A URL counts as a PDF by its ".pdf" ending; null is not a PDF.
        assertEquals(listOf(true, false, false), listOf("https://h.example/docs/rc.pdf", "https://h.example/a.png", null).map(DocumentUtils::isPdfFile))
        assertEquals(listOf(true, true, false, false), listOf("http://h/x", "https://h/x", "ftp://h/x", "content://media/1").map { it.isHttpUrl() })
        // http and https addresses count as internet; file URIs count as storage.
        assertEquals(listOf("internet", "storage"), listOf("https://h/x", "file:///sdcard/x.pdf").map(DocumentUtils::getSourceType))
        assertEquals("rc.pdf", DocumentUtils.getDocumentName("https://h.example/docs/rc.pdf", 7))
        // Web URLs keep their last path segment as the name; a content URI gets a generated name
        // built from "document_" and the given id.
        assertTrue(DocumentUtils.getDocumentName("content://media/9", 7).startsWith("document_7_"))
    }

    @Test
    fun pdfViewerConfiguration() {
        val pdf = PDFView(app)
        // Null arguments fall back to defaults: page 0 and swiping on; enableTouch false makes
        // taps return false, while null makes them return true.
        val c = pdf.Configurator().configurePdfViewer(password = "pw", defaultPage = null, enableSwipe = null, enableTouch = false)
        assertEquals(listOf("pw", 0, true, false, true, true, -1),
            listOf(c.password, c.defaultPage, c.enableSwipe, c.swipeHorizontal, c.enableDoubletap, c.enableAnnotationRendering, c.invalidPageColor))
        val tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        assertFalse(c.onTapListener!!.onTap(tap))
        assertTrue(pdf.Configurator().configurePdfViewer(enableTouch = null).onTapListener!!.onTap(tap))
        // A page error toasts error_string formatted with the exception's message.
        c.onPageErrorListener!!.onPageError(2, RuntimeException("bad page"))
        assertEquals(app.getString(R.string.error_string, "bad page"), ShadowToast.getTextOfLatestToast())
    }
}
