/*
 * Declares the three ways a file selector asks its hosting activity for an attachment, each call
 * carrying the fragment manager and the selector's path.
 */
package com.ixlevio.common.base

import androidx.fragment.app.FragmentManager

/** An activity that opens the camera, gallery or a source chooser for a FileSelectorFragment (path = its tag). */
interface AttachmentHost {
    fun openCamera(fragmentManager: FragmentManager, path: String)
    fun openGallery(fragmentManager: FragmentManager, compressed: Boolean, path: String)
    fun openSourceChooser(fragmentManager: FragmentManager, path: String, openingSource: Int)
}
