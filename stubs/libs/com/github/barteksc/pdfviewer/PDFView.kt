// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves in a form
// that runs here. It renders nothing: a plain View whose Configurator keeps the options and handlers it is
// given, so that the page-error and tap handlers can be invoked.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The library declares its listener interfaces in the pdfviewer.listener subpackage, not in this
 * package.
 */
fun interface OnPageErrorListener {
    fun onPageError(page: Int, t: Throwable)
}

fun interface OnTapListener {
    fun onTap(e: MotionEvent): Boolean
}

class PDFView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    inner class Configurator {
        var password: String? = null; private set
        var defaultPage = 0; private set
        var enableSwipe = true; private set
        var swipeHorizontal = false; private set
        var enableDoubletap = true; private set
        var enableAnnotationRendering = false; private set
        var invalidPageColor = 0; private set
        /**
         * The library's Configurator keeps these settings private and applies them on load; here
         * they are only stored and stay readable.
         */
        var onPageErrorListener: OnPageErrorListener? = null; private set
        var onTapListener: OnTapListener? = null; private set

        fun password(password: String?) = apply { this.password = password }
        fun defaultPage(defaultPage: Int) = apply { this.defaultPage = defaultPage }
        fun enableSwipe(enableSwipe: Boolean) = apply { this.enableSwipe = enableSwipe }
        fun swipeHorizontal(swipeHorizontal: Boolean) = apply { this.swipeHorizontal = swipeHorizontal }
        fun enableDoubletap(enableDoubletap: Boolean) = apply { this.enableDoubletap = enableDoubletap }
        fun onPageError(listener: OnPageErrorListener) = apply { onPageErrorListener = listener }
        fun onTap(listener: OnTapListener) = apply { onTapListener = listener }
        fun enableAnnotationRendering(enable: Boolean) = apply { enableAnnotationRendering = enable }
        fun invalidPageColor(color: Int) = apply { invalidPageColor = color }
    }
}
