/*
 * Helpers for the document screens. One applies nullable options to a PDF viewer builder. The rest
 * classify a URI as web or local storage, derive a file name from it, test for a PDF extension, or
 * map an entity type such as "company" to a string resource. Nothing is stored between calls.
 */
package com.ixlevio.documents

import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import com.github.barteksc.pdfviewer.PDFView
import com.ixlevio.R
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.core.utils.ToastUtils

object DocumentUtils {
    private fun PDFView.Configurator.showPageError(page: Int, error: Throwable) {
        val string = ViewUtils.getString(this, R.string.error_string)
        val message = String.format(string, error.message)
        ToastUtils.showToast(message)
    }

    /**
     * The tap result is the enableTouch flag, with null read as true; the event is ignored.
     */
    private fun PDFView.Configurator.isTouchEnabled(enableTouch: Boolean?, event: MotionEvent): Boolean {
        return enableTouch ?: true
    }

    /**
     * Each elvis swaps an explicit null for the parameter's own default, so a null option and an
     * omitted one give the same setup; only password is passed through unchanged.
     */
    fun PDFView.Configurator.configurePdfViewer(
        password: String? = null,
        defaultPage: Int? = 0,
        enableSwipe: Boolean? = true,
        swipeHorizontal: Boolean? = false,
        enableDoubleTap: Boolean? = true,
        enableTouch: Boolean? = true,
        enableAnnotationRendering: Boolean? = true,
        invalidPageColor: Int? = Color.WHITE
    ): PDFView.Configurator = this
        .password(password)
        .defaultPage(defaultPage ?: 0)
        .enableSwipe(enableSwipe ?: true)
        .swipeHorizontal(swipeHorizontal ?: false)
        .enableDoubletap(enableDoubleTap ?: true)
        .onPageError { page, error -> showPageError(page, error) }
        .onTap { event -> isTouchEnabled(enableTouch, event) }
        .enableAnnotationRendering(enableAnnotationRendering ?: true)
        .invalidPageColor(invalidPageColor ?: Color.WHITE)

    /**
     * Returns false for a null url or a null extension, and otherwise whether the extension ends
     * with "pdf".
     */
    fun isPdfFile(url: String?): Boolean {
        return url?.let { ViewUtils.getFileExtension(it)?.endsWith("pdf") == true } == true
    }

    fun getDocumentName(uri: String?, documentId: Int?): String = when {
        uri?.isHttpUrl() == true -> {
            Uri.parse(uri).path?.let {
                it.substring(
                    it.lastIndexOf("/") + 1,
                    it.length
                ).ifEmpty { null }
            }
        }
        else -> "document_${documentId}_${System.currentTimeMillis()}"
    } ?: "document_${documentId}_${System.currentTimeMillis()}"

    /**
     * A string with no scheme, such as a plain file path, gives false.
     */
    fun String.isHttpUrl(): Boolean =
        Uri.parse(this).scheme == "https" || Uri.parse(this).scheme == "http"

    /**
     * Unknown or null types give null, as they do in getDetailsTitle.
     */
    fun getEntityName(entityType: String?): String? {
        return when (entityType) {
            "company" -> ViewUtils.getString(
                this,
                R.string.consigner_name
            )
            "vehicle" -> ViewUtils.getString(
                this,
                R.string.vehicle_number
            )
            "driver" -> ViewUtils.getString(
                this,
                R.string.driver_name
            )
            "user" -> ViewUtils.getString(this, R.string.user_name)

            else -> {
                null
            }
        }
    }

    fun getDetailsTitle(entityType: String?): String? {
        return when (entityType) {
            "company" -> ViewUtils.getString(
                this,
                R.string.consignor_details
            )
            "vehicle" -> ViewUtils.getString(
                this,
                R.string.vehicle_details
            )
            "driver" -> ViewUtils.getString(
                this,
                R.string.driver_details
            )
            "user" -> ViewUtils.getString(this, R.string.user_details)

            else -> {
                null
            }
        }
    }

    fun getSourceType(uri: String): String {
        return if (uri.isHttpUrl())
            "internet"
        else "storage"
    }
}
