/*
 * Shows a grid of attachments and feeds files that were picked or captured into it. The fragment
 * is declared in layout XML. onInflate captures its styled attributes, and onAttach stores its tag
 * and pushes those attributes into ImageSelectorViewModel, which then holds the selection state
 * and the adapters. Results arrive as ActivityResultWrapper values on the view model's LiveData:
 * PDFs go straight to addAttachment, and images go through handleImageUri, which can run a UCrop
 * crop first. Requests on the opening-source LiveData are checked against the selection limit and
 * passed to the host activity when it implements AttachmentHost.
 */
package com.ixlevio.common.widget.imageSelector

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.ixlevio.R
import com.ixlevio.common.base.ActivityResultWrapper
import com.ixlevio.common.base.AttachmentHost
import com.ixlevio.common.base.BaseFragment
import com.ixlevio.core.utils.ColorHelper
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.FileSelectorBinding
import com.ixlevio.reportIssue.models.Attachment
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import java.io.File

/**
 * Also implements UCropFragmentCallback, so an embedded UCropFragment can report its result
 * through onCropFinish.
 */
class FileSelectorFragment() : BaseFragment(), UCropFragmentCallback {
    /**
     * Message for the exception that onAttach throws when the fragment has no tag.
     */
    private val tagMissingMessage =
        "android:tag missing .Fragment must contain tag. Use android:tag with uniques tag name from string/image_frag_tags_strings where fragment is defined in XML"
    /**
     * Assigned in onCreateView and read in setupRecyclerView, so it is usable only while a view
     * exists.
     */
    private lateinit var binding: FileSelectorBinding
    /**
     * Scoped to this fragment through viewModels(), so the selection, the limit and the LiveData
     * outlive a configuration change that recreates the view.
     */
    private val viewModel: ImageSelectorViewModel by viewModels()

    /**
     * Set only in onInflate, so it exists only when the fragment is inflated from a layout. It is
     * recycled and cleared at the end of applyStyledAttributes.
     */
    var styledAttributes: TypedArray? = null


    companion object {}


    override fun setViewId(): Int {

        return R.layout.fragment_file_selector
    }

    override fun bindButterKnife(view: View) {}


    override fun loadingProgress(show: Boolean) {
    }

    override fun getScreenName(): String {

        return "Image_Selector_Fragment"
    }

    /**
     * Only forwards the value. The limit is enforced each time an opening-source request arrives,
     * through canAddMoreAttachments, and the same value is shown in the error toast.
     */
    fun setSelectionLimit(limit: Int) {
        viewModel.setSelectionLimit(limit)
    }


    fun getAttachments(): List<Attachment> {
        return viewModel.getSelectedAttachments()
    }

    /**
     * These are exposed as MutableLiveData, so a caller can set ActivityResultWrapper values on
     * them. The observers registered in observeViewModel consume those values while a view exists.
     */
    val galleryLiveData: MutableLiveData<ActivityResultWrapper>
        get() = viewModel.getGalleryResultLiveData()
    val cameraLiveData: MutableLiveData<ActivityResultWrapper>
        get() = viewModel.getCameraResultLiveData()
    val fileLiveData: MutableLiveData<ActivityResultWrapper>
        get() = viewModel.getFileResultLiveData()
    val cropLiveData: MutableLiveData<ActivityResultWrapper>
        get() = viewModel.getCropResultLiveData()

    /**
     * Asks the attachment adapter, not the recycler adapter that is set on the grid.
     */
    fun isListEmpty(): Boolean {
        return viewModel.getAttachmentAdapter().isEmpty()
    }

    fun clearAttachments() {
        viewModel.getAttachmentAdapter().clear()
    }

    /**
     * For XML-declared fragments onInflate runs before onAttach, so styledAttributes is ready
     * here; a restored fragment is attached before its layout is inflated again, and keeps the
     * values its view model already holds. A missing tag throws. The tag is later passed to the
     * host as the path for camera, gallery and chooser requests.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setSelectorTag(
            tag ?: throw Exception(tagMissingMessage)
        )

        // Runs on every attach, but after the first run the attributes are recycled and nulled, so
        // a later attach leaves the view model's values as they are.
        applyStyledAttributes()

    }


    /**
     * Each attribute is forwarded only when the layout sets it, so an attribute that is absent
     * keeps whatever value the view model already holds. The title must be a string resource
     * reference, because it is read with getResourceId and passed to getString.
     */
    private fun applyStyledAttributes() {
        // This local copy shadows the property so the non-null value can be used. Null means the
        // fragment was not inflated from XML or its attributes were already applied.
        val styledAttributes = styledAttributes ?: return

        if (styledAttributes.hasValue(R.styleable.FileSelectorAttr_title)) {
            viewModel.setTitle(
                getString(
                    styledAttributes.getResourceId(
                        R.styleable.FileSelectorAttr_title,
                        0
                    )
                )
            )

        }
        if (styledAttributes.hasValue(R.styleable.FileSelectorAttr_selector_opening_source)) {
            viewModel.setOpeningSource(
                styledAttributes.getInt(
                    R.styleable.FileSelectorAttr_selector_opening_source,
                    0
                )
            )

        }
        if (styledAttributes.hasValue(R.styleable.FileSelectorAttr_selector_opening_type)) {
            viewModel.setOpeningType(
                styledAttributes.getInt(
                    R.styleable.FileSelectorAttr_selector_opening_type,
                    0
                )
            )

        }
        if (styledAttributes.hasValue(R.styleable.FileSelectorAttr_isSingleSectionViewEnabled)) {
            viewModel.setSingleSectionViewEnabled(
                styledAttributes.getBoolean(
                    R.styleable.FileSelectorAttr_isSingleSectionViewEnabled, false
                )
            )
        }
        if (styledAttributes.hasValue(R.styleable.FileSelectorAttr_isCameraOptionEnabled)) {
            viewModel.setCameraOptionEnabled(
                styledAttributes.getBoolean(
                    R.styleable.FileSelectorAttr_isCameraOptionEnabled, false
                )
            )
        }

        // Clearing the field after recycling means a later call returns early instead of reading
        // or recycling an array that has already been recycled.
        styledAttributes.recycle()
        this.styledAttributes = null

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FileSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the adapter is set, and both steps run again for each
        // new view.
        observeViewModel()
        setupRecyclerView()
    }

    override fun setupComponents() {

    }

    /**
     * The lint suppression covers the TypedArray obtained here, which is recycled later in
     * applyStyledAttributes rather than in this method.
     */
    @SuppressLint("Recycle")
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.FileSelectorAttr)
    }


    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 3)
            // The grid shows the adapter returned by the view model rather than one created with
            // this view.
            adapter = viewModel.getRecyclerAdapter()
        }
    }

    // Each observer is registered only if the LiveData has none yet
    private fun observeViewModel() {


        // Camera, gallery, file and crop results are observed with viewLifecycleOwner, which drops
        // its observers when the view is destroyed. hasObservers is then false again, so the next
        // onViewCreated registers a fresh observer.
        viewModel.getCameraResultLiveData().run {
            if (!hasObservers()) {
                observe(viewLifecycleOwner, Observer { result ->
                    if (result.requestCode == 10) {
                        result.intent?.data?.let { uri ->
                            handleImageUri(uri)
                        }
                    }
                })
            }
        }

        // Follows the same path as the camera result, but reacts only to request code 9000.
        viewModel.getGalleryResultLiveData().run {
            if (!hasObservers()) {
                observe(viewLifecycleOwner, Observer { result ->
                    if (result.requestCode == 9000) {
                        result.intent?.data?.let { uri ->
                            handleImageUri(uri)
                        }
                    }
                })
            }
        }

        viewModel.getFileResultLiveData().run {
            if (!hasObservers()) {
                observe(viewLifecycleOwner, Observer { result ->
                    if (result.requestCode == 1000) {
                        // The MIME type comes from the content resolver. A null type, or one that
                        // contains neither "pdf" nor "image", matches no branch, and the file is
                        // dropped.
                        result.intent?.data?.let { uri ->
                            val mimeType =
                                requireActivity().contentResolver.getType(uri)
                            when {
                                // PDFs, such as "application/pdf", skip cropping and are added
                                // with their MIME type directly.
                                mimeType?.contains("pdf") == true -> {
                                    viewModel.addAttachment(
                                        uri,
                                        mimeType
                                    )
                                }

                                // Images, such as "image/png", take the same path as picks from
                                // the camera and the gallery.
                                mimeType?.contains("image") == true -> {
                                    handleImageUri(uri)
                                }
                            }
                        }
                    }
                })
            }
        }

        // Unlike the other results, no request code is checked here: any wrapper that carries an
        // intent is handed to handleCroppedIntent.
        viewModel.getCropResultLiveData().run {
            if (!hasObservers()) {
                observe(viewLifecycleOwner, Observer { result ->
                    result.intent?.let { intent ->
                        handleCroppedIntent(intent)
                    }
                })
            }
        }

        // Observed with the fragment itself as owner, so this observer lives until the fragment is
        // destroyed and survives view recreation. The hasObservers guard keeps onViewCreated from
        // adding a second copy when it runs again.
        viewModel.getOpeningSourceLiveData().run {
            if (!hasObservers()) {
                observe(this@FileSelectorFragment, Observer { openingSource ->
                    if (!viewModel.canAddMoreAttachments()) {

                        // The limit fills the placeholder in the format string; with a limit of 5,
                        // the toast shows 5.
                        val message =
                            String.format(
                                getString(R.string.image_selection_limit_error),
                                viewModel.getSelectionLimit()
                            )
                        ToastUtils.showToast(message)
                    } else {
                        // openingSource is compared with ImageOpeningSource ordinals, so
                        // reordering that enum changes which branch a given value selects. A value
                        // that matches no branch does nothing.
                        when (openingSource) {
                            ImageOpeningSource.CAMERAONLY.ordinal -> {
                                // Every branch needs the tag stored in onAttach as its path and
                                // returns early without it. If the activity does not implement
                                // AttachmentHost, the request is dropped silently.
                                val path = viewModel.getSelectorTag() ?: return@Observer
                                (requireActivity() as? AttachmentHost)?.let { activity ->
                                    activity.openCamera(
                                        supportFragmentManager,
                                        path
                                    )
                                }
                            }

                            // A null compressed-format flag from the view model is passed to the
                            // host as false.
                            ImageOpeningSource.GALERYONLY.ordinal -> {
                                val path = viewModel.getSelectorTag() ?: return@Observer
                                (requireActivity() as? AttachmentHost)?.let { activity ->
                                    activity.openGallery(
                                        supportFragmentManager,
                                        viewModel.isCompressedFormatSupported() ?: false,
                                        path
                                    )
                                }
                            }

                            // CAMERAGALLERY and CAMERAFILE both call openSourceChooser and differ
                            // only in the openingSource value they pass along.
                            ImageOpeningSource.CAMERAGALLERY.ordinal -> {
                                val path = viewModel.getSelectorTag() ?: return@Observer
                                (requireActivity() as? AttachmentHost)?.let { activity ->
                                    activity.openSourceChooser(
                                        supportFragmentManager,
                                        path,
                                        openingSource
                                    )
                                }
                            }

                            ImageOpeningSource.CAMERAFILE.ordinal -> {
                                val path = viewModel.getSelectorTag() ?: return@Observer
                                (requireActivity() as? AttachmentHost)?.let { activity ->
                                    activity.openSourceChooser(
                                        supportFragmentManager,
                                        path,
                                        openingSource
                                    )
                                }
                            }
                        }
                    }
                })
            }
        }
    }


    /**
     * This setter and the ones below act on the adapter returned by getAttachmentAdapter, not on
     * the grid's recycler adapter.
     */
    fun setOnAttachmentAddedListener(attachmentAddedListener: ((Attachment) -> Unit)) {
        viewModel.getAttachmentAdapter().setOnAttachmentAddedListener(attachmentAddedListener)
    }

    fun setOnAttachmentAddedCallback(callback: ((Uri, Attachment, Int) -> Unit)?) {
        viewModel.getAttachmentAdapter().setOnAttachmentAddedCallback(callback)
    }

    fun setOnAttachmentRemovedListener(attachmentRemovedListener: ((Attachment) -> Unit)) {
        viewModel.getAttachmentAdapter().setOnAttachmentRemovedListener(attachmentRemovedListener)
    }

    fun setAttachments(list: List<Attachment>) {
        viewModel.getAttachmentAdapter().setAttachments(list)
    }

    fun setSelectable(isSelectable: Boolean) {
        viewModel.getAttachmentAdapter().setSelectable(
            isSelectable
        )
    }

    fun setOnFileListEmptyListener(fileListEmptyListener: (isEmpty: Boolean) -> Unit) {
        viewModel.getAttachmentAdapter().setOnFileListEmptyListener(fileListEmptyListener)
    }

    fun removeAttachmentAt(position: Int) {
        viewModel.getAttachmentAdapter().removeAt(position)
    }


    private fun handleImageUri(uri: Uri) {
        // A null from isCropEnabled counts as disabled, so the image is added uncropped with its
        // resolved MIME type.
        if (viewModel.isCropEnabled() == true) {
            startCrop(uri)
        } else {
            viewModel.addAttachment(
                uri,
                requireActivity().contentResolver.getType(uri)
            )
        }
    }

    /**
     * The crop output goes to a new JPEG in the app cache directory named photo_<millis>.jpg, so
     * crops started at different milliseconds get separate files.
     */
    private fun startCrop(uri: Uri) {
        val uCrop = UCrop.of(
            uri,
            Uri.fromFile(
                File(
                    requireActivity().cacheDir,
                    "photo_${System.currentTimeMillis()}.jpg"
                )
            )
        )
        val options = UCrop.Options().apply {
            setHideBottomControls(false)
            // Free-style cropping lets the user change the crop aspect ratio, and the bottom
            // controls stay visible.
            setFreeStyleCropEnabled(true)
            setActiveControlsWidgetColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dark_sky_blue
                )
            )
            // The toolbar uses the theme colour when ColorHelper returns one, otherwise
            // colorPrimary. The status bar uses a darkened theme colour, otherwise
            // colorPrimaryDark.
            setToolbarColor(
                ColorHelper.getThemeColor()
                    ?: ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
            )
            setStatusBarColor(
                ColorHelper.getThemeColor()?.let { com.borax12.materialdaterangepicker.Utils.darkenColor(it) }
                    ?: ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimaryDark
                    )
            )
            setToolbarWidgetColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        // UCrop is started from the activity, so the crop result goes back to the activity rather
        // than straight to this fragment.
        uCrop.withOptions(options)
            .start(
                requireActivity()
            )
    }


    private fun handleCroppedIntent(intent: Intent) {
        // If the crop intent carries no output Uri, nothing is added. Otherwise the MIME type is
        // resolved again for the cropped file.
        UCrop.getOutput(intent)?.let { resultUri ->
            viewModel.addAttachment(
                resultUri,
                requireActivity().contentResolver.getType(resultUri)
            )
        }
    }

    /**
     * Called when an embedded UCropFragment finishes; a null result is ignored.
     */
    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        if (result == null) return
        // Only the OK and error result codes are handled; any other code does nothing.
        when (result.mResultCode) {

            Activity.RESULT_OK -> handleCroppedIntent(result.mResultData)
            // The error is shown as a toast built from its toString text.
            UCrop.RESULT_ERROR -> ToastUtils.showToast(UCrop.getError(result.mResultData).toString())
        }
    }

}
