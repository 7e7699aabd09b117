/*
 * Keeps the configuration and selected attachments of an image or file selector so they survive
 * configuration changes. The selected attachments live inside the owned AttachmentAdapter, and the
 * limit check, the selection list and the recycler adapter all read through it. Four result
 * LiveData objects are exposed as mutable so the hosting screen can post activity results into
 * them and observe them. Tapping the adapter's add tile emits the current opening source, so set
 * the opening source before the list can be tapped.
 */
package com.ixlevio.common.widget.imageSelector

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.common.base.ActivityResultWrapper
import com.ixlevio.reportIssue.models.Attachment

/**
 * State of a FileSelectorFragment. Opening types: 0 adds files as they are, 1 crops images first,
 * 2 asks the gallery for a compressed format.
 */
class ImageSelectorViewModel : ViewModel() {
    /**
     * Int.MAX_VALUE means no limit until setSelectionLimit is called.
     */
    private var selectionLimit = Int.MAX_VALUE
    private var selectorTag: String? = null
    /**
     * Held as an ordinal Int, which is the value that openingSourceLiveData later emits.
     */
    private var openingSource = ImageOpeningSource.CAMERAGALLERY.ordinal
    private var openingType = 0
    private var singleSectionViewEnabled = false
    private var cameraOptionEnabled = true
    private val cropResult = MutableLiveData<ActivityResultWrapper>()
    private val cameraResult = MutableLiveData<ActivityResultWrapper>()
    private val fileResult = MutableLiveData<ActivityResultWrapper>()
    private val galleryResult = MutableLiveData<ActivityResultWrapper>()
    private val openingSourceLiveData = MutableLiveData<Int>()
    /**
     * The lambda reads openingSource when the tile is tapped, not when the adapter is created, so
     * later setOpeningSource calls take effect.
     */
    private val attachmentAdapter = AttachmentAdapter { openingSourceLiveData.value = openingSource }

    fun setSelectionLimit(limit: Int) {
        selectionLimit = limit
    }

    fun getSelectionLimit() = selectionLimit

    fun getSelectedAttachments(): List<Attachment> = attachmentAdapter.attachments

    fun getCropResultLiveData() = cropResult
    fun getCameraResultLiveData() = cameraResult
    fun getFileResultLiveData() = fileResult
    fun getGalleryResultLiveData() = galleryResult

    fun getAttachmentAdapter() = attachmentAdapter

    fun getRecyclerAdapter(): RecyclerView.Adapter<*> = attachmentAdapter

    fun setSelectorTag(tag: String) {
        selectorTag = tag
    }

    fun getSelectorTag() = selectorTag

    fun setTitle(title: String) {
        attachmentAdapter.addTitle = title
    }

    fun setOpeningSource(source: Int) {
        openingSource = source
    }

    fun setOpeningType(type: Int) {
        openingType = type
    }

    fun setSingleSectionViewEnabled(enabled: Boolean) {
        singleSectionViewEnabled = enabled
    }

    fun setCameraOptionEnabled(enabled: Boolean) {
        cameraOptionEnabled = enabled
    }

    /** Emits the opening source each time the add tile is tapped. */
    fun getOpeningSourceLiveData(): LiveData<Int> = openingSourceLiveData

    /**
     * For example, with a limit of 3 and 3 attachments, 3 < 3 is false, so no more can be added.
     */
    fun canAddMoreAttachments() = attachmentAdapter.attachments.size < selectionLimit

    /**
     * Opening type 2 selects the compressed gallery format; any other type gives false.
     */
    fun isCompressedFormatSupported(): Boolean? = openingType == 2

    fun isCropEnabled(): Boolean? = openingType == 1

    /**
     * Appends without consulting selectionLimit; the limit is checked separately through
     * canAddMoreAttachments.
     */
    fun addAttachment(uri: Uri, mimeType: String?) = attachmentAdapter.add(Attachment(uri, mimeType))
}
