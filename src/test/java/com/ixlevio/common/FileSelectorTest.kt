/*
 * Tests check FileSelectorFragment inside a host activity that records, rather than performs, its
 * requests to open the camera, gallery or chooser. Results are injected by setting the fragment's
 * LiveData fields to ActivityResultWrapper values. MimeProvider, registered under the authority
 * "files", answers the MIME type lookups for content URIs. The fragment is placed as inflation
 * would place it, with attributes first and then a tag, and tapping the last grid cell asks the
 * host for a new file. Picked files become attachments in the grid and reach the listeners, while
 * gallery images go through a uCrop round trip first.
 */
package com.ixlevio.common

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.common.base.ActivityResultWrapper
import com.ixlevio.common.base.AttachmentHost
import com.ixlevio.common.widget.imageSelector.FileSelectorFragment
import com.ixlevio.reportIssue.models.Attachment
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.UCropFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The host's part: open the source the selector asks for (results are fed back by the test). */
class AttachmentHostActivity : AppCompatActivity(), AttachmentHost {
    /**
     * Each call is stored as a colon-joined string of its kind and arguments, such as
     * "gallery:issue_photos:false".
     */
    val opened = mutableListOf<String>()
    override fun openCamera(fragmentManager: FragmentManager, path: String) { opened += "camera:$path" }
    override fun openGallery(fragmentManager: FragmentManager, compressed: Boolean, path: String) { opened += "gallery:$path:$compressed" }
    override fun openSourceChooser(fragmentManager: FragmentManager, path: String, openingSource: Int) { opened += "chooser:$path:$openingSource" }
}

/** Answers MIME types by file extension, like a document provider. */
class MimeProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * A path ending in ".pdf" answers application/pdf and anything else image/jpeg; the path must
     * not be null.
     */
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".pdf")) "application/pdf" else "image/jpeg"
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FileSelectorTest {
    private lateinit var host: AttachmentHostActivity

    @Before fun setUp() {
        host = Robolectric.buildActivity(AttachmentHostActivity::class.java).setup().get()
        Robolectric.buildContentProvider(MimeProvider::class.java).create("files")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Places a selector as a layout would: inflation attributes first, then the tag. */
    private fun place(tag: String, source: String, type: String? = null): FileSelectorFragment {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.selector_opening_source, source)
            .apply { type?.let { addAttribute(R.attr.selector_opening_type, it) } }.build()
        return FileSelectorFragment().also {
            // onInflate runs before the fragment is added, just as with a layout tag, so the
            // attributes are read before its views are created.
            it.onInflate(host as Context, attrs, null)
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, it, tag).commitNow()
            idle()
        }
    }

    private fun grid(f: FileSelectorFragment) = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private fun tapAdd(f: FileSelectorFragment) = grid(f).run {
        // The add cell is always the last adapter position; with n attachments the item count is n
        // + 1.
        findViewHolderForAdapterPosition(adapter!!.itemCount - 1)!!.itemView.performClick().also { idle() }
    }

    @Test
    fun pdfFileResultIsAddedToTheGrid() {
        val f = place("report_files", "camera_file")
        var added: Attachment? = null
        f.setOnAttachmentAddedListener { added = it }
        val pdf = Uri.parse("content://files/manual.pdf")
        // Request code 1000 delivers a document result; the PDF is added directly, with no crop
        // step.
        f.fileLiveData.value = ActivityResultWrapper(1000, Intent().setData(pdf))
        idle()
        assertEquals(listOf(pdf), f.getAttachments().map { it.uri })
        assertEquals("application/pdf", added?.mimeType)
        // One attachment plus the add cell; the PDF cell shows the file name as text.
        assertEquals(2, grid(f).adapter!!.itemCount)
        assertEquals("manual.pdf", (grid(f).findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)
    }

    @Test
    fun addAsksHostUntilLimitImagesGoThroughCropAndAttachmentsCanBeRemoved() {
        val files = place("report_files", "camera_file")
        tapAdd(files)
        // The tag becomes the path argument, and the "camera_file" source leads to a chooser call
        // with 3.
        assertEquals(listOf("chooser:report_files:3"), host.opened)

        val photos = place("issue_photos", "gallery_only", "1")
        tapAdd(photos)
        // With opening type "1", a tap opens the gallery with compressed set to false.
        assertEquals("gallery:issue_photos:false", host.opened.last())
        val photo = File(host.cacheDir, "pic.jpg").apply { writeText("jpeg") }
        photos.galleryLiveData.value = ActivityResultWrapper(9000, Intent().setData(Uri.fromFile(photo)))
        idle()
        // A gallery image is not attached at once: the selector starts UCropActivity for result
        // with REQUEST_CROP, and the list stays empty meanwhile.
        val crop = shadowOf(host).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        assertTrue(photos.isListEmpty())
        val cropScreen = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // Running the crop screen on that intent produces its result, which is fed back through
        // cropLiveData; the attachment is then the crop's output URI.
        photos.cropLiveData.value = ActivityResultWrapper(crop.requestCode, shadowOf(cropScreen).resultIntent)
        idle()
        assertEquals(UCrop.getOutput(crop.intent), photos.getAttachments().single().uri)

        photos.setSelectionLimit(1)
        host.opened.clear()
        tapAdd(photos)
        // At the limit of 1 the tap only toasts, and the host is not asked.
        assertEquals("You can add up to 1 attachments", ShadowToast.getTextOfLatestToast())
        assertTrue(host.opened.isEmpty())

        photos.onCropFinish(UCropFragment.UCropResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, Exception("bad crop"))))
        // A crop error is toasted as the exception's toString.
        assertEquals("java.lang.Exception: bad crop", ShadowToast.getTextOfLatestToast())

        var removed: Attachment? = null
        var empty = false
        photos.setOnAttachmentRemovedListener { removed = it }
        photos.setOnFileListEmptyListener { empty = it }
        photos.removeAttachmentAt(0)
        // Removing the last attachment fires the removed listener and the empty listener with
        // true.
        assertTrue(removed != null && empty && photos.isListEmpty())
    }

    @Test
    fun aSelectorRestoredWithItsRecreatedHostStillOpensItsSource() {
        val screen = Robolectric.buildActivity(AttachmentHostActivity::class.java).setup()
        host = screen.get()
        place("report_files", "camera_file")
        // recreate destroys the host and builds a new one; the restored fragment must now call the
        // new instance, so host is read again.
        screen.recreate()
        host = screen.get()
        idle()
        tapAdd(host.supportFragmentManager.findFragmentByTag("report_files") as FileSelectorFragment)
        assertEquals(listOf("chooser:report_files:3"), host.opened)
    }
}
