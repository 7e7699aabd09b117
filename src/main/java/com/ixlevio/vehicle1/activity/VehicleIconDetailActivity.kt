/*
 * Shows one vehicle's details screen, backed by VehicleIconDetailsActivityViewModel: a horizontal
 * icon picker with paging dots, device and subscription fields, and an editable display number.
 * onCreate wires the bindings, then builds the icon list and adapter before starting the
 * observers, so later vehicle data can refresh an adapter that already exists. An icon pick
 * arrives through onSelectIconEvent and is confirmed in a ConfirmDialog. It is then sent to the
 * view model, and the result flows back through iconChangeData into observeIconChange. The view
 * model's vehicleDetails and deviceDetails are the shared state, and returnResult packs them into
 * the result Intent when the user leaves with the back press.
 */
package com.ixlevio.vehicle1.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.auth.permission.PermissionChecker
import com.ixlevio.auth.permission.PermissionType
import com.ixlevio.common.base.BaseActivity
import com.ixlevio.common.widget.dialog.ConfirmDialog
import com.ixlevio.common.widget.dialog.ConfirmationDialog
import com.ixlevio.common.widget.dialog.DialogListener
import com.ixlevio.core.analytics.AnalyticsEvents
import com.ixlevio.core.date.DateFormatterConstants
import com.ixlevio.core.extensions.DrawableUtils
import com.ixlevio.core.extensions.hide
import com.ixlevio.core.extensions.log
import com.ixlevio.core.extensions.registerEventBus
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.core.extensions.show
import com.ixlevio.core.extensions.toTitleCase
import com.ixlevio.core.extensions.unregisterEventBus
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.utils.ColorHelper
import com.ixlevio.core.utils.KeyboardUtils
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.viewmodel.VehicleIconViewModelFactory
import com.ixlevio.databinding.ActivityBinding
import com.ixlevio.databinding.VehicleDetailsBinding
import com.ixlevio.databinding.VehicleIconsBinding
import com.ixlevio.sensor.repository.SensorRepository
import com.ixlevio.vehicle1.analytics.VehicleAnalytics
import com.ixlevio.vehicle1.icon.model.VehicleIconDetail
import com.ixlevio.vehicle1.iconselect.adapter.SelectIconAdapter
import com.ixlevio.vehicle1.iconselect.data.repository.IconRepository
import com.ixlevio.vehicle1.iconselect.event.SelectIconEvent
import com.ixlevio.vehicle1.model.DeviceDetails
import com.ixlevio.vehicle1.model.VehicleDetails
import com.ixlevio.vehicle1.viewModels.VehicleIconDetailsActivityViewModel
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VehicleIconDetailActivity : BaseActivity() {
    private val TAG = "VehicleIconDetailActivity"

    lateinit var activityBinding: ActivityBinding

    /**
     * Both child bindings are taken from activityBinding in onCreate, so they are usable only
     * after it; every setup and observe method below reads them.
     */
    lateinit var vehicleIconsBinding: VehicleIconsBinding

    lateinit var vehicleDetailsBinding: VehicleDetailsBinding

    /**
     * Set in onStart and handed to fireScreenEvent in onStop.
     */
    private var startTime: Long = 0L

    @Inject
    lateinit var sensorRepository: SensorRepository

    /**
     * Injection runs in the constructor, so sensorRepository is set before onCreate or any lifecycle
     * callback uses it.
     */
    init {
        AppInjector.getInstance().getComponent().injectVehicleIconDetailActivity(this)
    }

    /**
     * Created lazily on first access, which happens in onCreate; the factory gets the vehicle_id
     * extra, or 0 when the Intent lacks it.
     */
    private val viewModel: VehicleIconDetailsActivityViewModel by viewModels {
        VehicleIconViewModelFactory(
            intent.getLongExtra(
                "vehicle_id",
                0L
            )
        )
    }


    /**
     * Icon most recently tapped in the picker, set by onSelectIconEvent before the confirmation
     * dialog opens; it is what the dialog applies if confirmed.
     */
    private var selectedIcon: VehicleIconDetail? = null
    /**
     * Copied from selectedIcon only on confirmation, before the change request starts, so
     * observeIconChange can store it as currentCustomIconData when the result arrives.
     */
    private var customIconDetail : VehicleIconDetail? = null
    /**
     * Position of the last confirmed icon, starting at 0; a cancelled dialog scrolls back to this
     * position and re-selects it to undo the tap.
     */
    private var iconPosition : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bindings must exist before any setup method below runs, because each of them reads
        // vehicleIconsBinding or vehicleDetailsBinding.
        activityBinding = ActivityBinding.inflate(layoutInflater).also { setContentView(it.root) }
        activityBinding.lifecycleOwner = this
        activityBinding.viewModel = viewModel
        vehicleIconsBinding = activityBinding.vehicleIconLayout
        vehicleDetailsBinding = activityBinding.vehicleDetailLayout
        // A missing extra, or one that is not a VehicleDetails, yields null. That leaves
        // viewModel.vehicleDetails untouched and the toolbar title unset until device details
        // load.
        val vehicleDetails =
            intent.getParcelableExtra<Parcelable>(VEHICLE_ICON_DETAILS_KEY) as? VehicleDetails

        "vehicleIcon $vehicleDetails".log()

        vehicleDetails?.let { viewModel.vehicleDetails = it }

        vehicleDetails?.let { vehicleDetail ->
            vehicleDetail.displayNumber?.let { displayNumber ->
                setToolbarTitle(
                    getString(
                        R.string.details_vehicle_display_name,
                        displayNumber
                    ), leftIcon = true
                )
            }
        }
        // setupIconList must run before observeVehicleDetails, which calls updateItems on the
        // adapter created there; while the adapter is still null, that ?. call does nothing.
        setupEditListeners()
        setupIconList()
        observeLoader()
        observeIconChange()
        observeDeviceDetails()
        observeVehicleDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the injection in init: the AppInjector instance is released when this
        // activity is destroyed.
        AppInjector.getInstance().release()
    }

    /**
     * Consumes results pushed by changeIcon and changeAllIcons. Only a resource carrying data
     * updates the vehicle's iconKind and records customIconDetail as the current custom icon, so a
     * resource without data leaves the previous icon state in place.
     */
    private fun observeIconChange() {
        viewModel.iconChangeData.observe(this, Observer { resource ->
            TAG.log("vehicleIcon $resource")
            resource?.data?.let {
                TAG.log("vehicleIcon iconKind $it")
                viewModel.vehicleDetails?.iconKind = it
                viewModel.currentCustomIconData = customIconDetail
            }
        })
    }

    private fun observeLoader() {
        // The loader's visibility follows showLoader; every request observer below sets it back to
        // false when its result arrives.
        viewModel.showLoader.observe(this, Observer<Boolean> {
            it.log(TAG)
            activityBinding.progressView.run {
                root.setVisible(it)
            }
        })
    }

    /**
     * The edit icon is shown only when viewModel.vehicle and its permissions are non-null and
     * include UPDATE_PERMISSION; if either is null, no click listener is attached. The save button
     * is wired in every case.
     */
    private fun setupEditListeners() {
        viewModel.vehicle?.let { vehicle ->
            vehicle.vehiclePermissions?.let { permissions ->
                vehicleDetailsBinding.editDisplayNumberIv.setVisible(
                    PermissionChecker.hasPermission(
                        PermissionType.UPDATE_PERMISSION,
                        permissions
                    )
                )
                vehicleDetailsBinding.editDisplayNumberIv.setOnClickListener {
                    // Permission is checked again at click time, against the same permissions list
                    // captured above.
                    if (PermissionChecker.hasPermission(
                            PermissionType.UPDATE_PERMISSION,
                            permissions
                        )
                    ) {
                        vehicleDetailsBinding.run {
                            displayNumberEt.isEnabled = true
                            KeyboardUtils.showKeyboard(this@VehicleIconDetailActivity, displayNumberEt)
                            displayNumberEt.requestFocus()

                            // Places the cursor after the last character, so typing appends to the
                            // current number.
                            displayNumberEt.setSelection(displayNumberEt.length())
                            displayNumberUnderline.setBackgroundColor(
                                ColorHelper.adjustColor(
                                    ContextCompat.getColor(
                                        this@VehicleIconDetailActivity,
                                        R.color.textlink_blue
                                    )
                                )
                            )
                            editDisplayNumberIv.hide()
                            saveButton.show()
                        }
                        VehicleAnalytics.sendEvent(AnalyticsEvents.editDisplayNumberClicked)
                    }

                }
            }
        }


        // Leaves edit mode by undoing each step of the edit click, then sends the typed text on.
        // The field keeps showing this text until changeDisplayNumber receives a value in the
        // resource.
        vehicleDetailsBinding.saveButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(vehicleDetailsBinding.displayNumberEt, this)
            vehicleDetailsBinding.displayNumberEt.isEnabled = false
            vehicleDetailsBinding.editDisplayNumberIv.show()
            vehicleDetailsBinding.displayNumberUnderline.background =
                ContextCompat.getDrawable(this, R.color.border)
            vehicleDetailsBinding.saveButton.hide()
            changeDisplayNumber(vehicleDetailsBinding.displayNumberEt.text.toString())
            VehicleAnalytics.sendEvent(AnalyticsEvents.saveDisplayNumberClicked)
        }
    }

    private fun observeDeviceDetails() {
        // An error shows a toast and leaves the fields as they were. On success the device details
        // are stored on the view model, where returnResult later reads the display number, and are
        // then bound to the views.
        viewModel.fetchDeviceDetailsData().observe(this) { resource ->
            TAG.log()
            viewModel.showLoader.value = false
            when {
                resource.error != null -> ToastUtils.showErrorToast()
                else -> {
                    val deviceDetail = resource.data
                    deviceDetail?.let {
                        viewModel.deviceDetails = deviceDetail
                        deviceDetail.displayNumber?.let { displayNumber ->
                            showTitle(displayNumber)
                        }
                        bindDeviceDetails(it)
                    }
                }
            }
        }

    }

    private fun showTitle(displayNumber: String) {
        val titleString = getString(R.string.details_vehicle_display_name, displayNumber)
        // The elvis branch runs only when supportActionBar is null, because the let block returns
        // Unit otherwise; with an action bar present, the existing toolbar's title is replaced.
        supportActionBar?.let { toolbar()?.title = titleString } ?: setToolbarTitle(
            titleString,
            true
        )

    }

    /**
     * A null displayNumber becomes an empty field, while a null number, deviceType or serialNumber
     * leaves whatever text that view already holds.
     */
    private fun bindDeviceDetails(deviceDetail: DeviceDetails) {
        vehicleDetailsBinding.run {
            displayNumberEt.setText(
                Editable.Factory.getInstance().newEditable(deviceDetail.displayNumber.orEmpty())
            )
            odometerReadingTv.text = deviceDetail.odometerReading.toString()
            deviceDetail.number?.let {
                numberTv.text = it
            }

            deviceDetail.deviceType?.let {
                deviceTypeTv.text = it
            }

            deviceDetail.serialNumber?.let {
                serialNumberTv.text = it
            }


            // Timestamps arrive in seconds; the formatters below handle the null and zero cases.
            installationDateTv.text = formatInstallDate(deviceDetail.installatedTS)

            subscriptionStartDateTv.text = formatSubscriptionDate(deviceDetail.subscriptionStartingTs)
            subscriptionExpiryDateTv.text = formatSubscriptionDate(deviceDetail.subscriptionExpiresTs)
        }

    }


    private fun observeVehicleDetails() {
        viewModel.fetchVehicleDetailsData().let {
            // Attaches an observer only if the returned LiveData has none yet, so repeated calls
            // do not register duplicate observers on the same instance.
            if (!it.hasObservers()) {
                it.observe(
                    this,
                    Observer { resource ->
                        TAG.log()
                        viewModel.showLoader.value = false
                        when {
                            resource.error != null -> ToastUtils.showErrorToast()
                            else -> {
                                // Fresh vehicle details replace the view model's copy. The icon
                                // list is then rearranged and pushed to the adapter, so the picker
                                // reflects the new data.
                                resource.data?.let {
                                    viewModel.vehicleDetails = it
                                    viewModel.arrangeIconList()
                                    viewModel.selectIconAdapter?.updateItems(
                                        viewModel.iconList
                                    )
                                }
                            }
                        }

                    })
            }
        }
    }

    private fun setupIconList() {
        viewModel.iconList = IconRepository.getInstance().icons
        viewModel.arrangeIconList()
        // Built with selected position 0 and the VEHICLE_ICON type, over viewModel.iconList after
        // arrangeIconList has reordered it.
        viewModel.selectIconAdapter = SelectIconAdapter(
            viewModel.iconList,
            0,
            VehicleIconDetailsActivityViewModel.IconType.VEHICLE_ICON
        )

        var manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        vehicleIconsBinding.vehicleIconsRv.run {
            layoutManager = manager
            adapter = viewModel.selectIconAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    /*canScrollHorizontally(-1) returns false if it can not scroll left anymore.
                    * */
                    if (recyclerView.canScrollHorizontally(-1)) {
                        // While the list can still scroll left, the lit dot is one before the last
                        // visible item: with items 0 to 4 visible, dot 3 lights. highlightDot
                        // ignores an index past the last dot.
                        highlightDot(manager.findLastVisibleItemPosition() - 1)
                    } else {
                        highlightDot(0)
                    }
                }
            })
        }
        // Dots are built once, after the RecyclerView is set up, and the highlightDot(0) call
        // inside setupDots marks the first one.
        setupDots()
    }

    private fun setupDots() {
        // One dot is added per icon after the first, so 5 icons give 4 dots; with 0 or 1 icon no
        // dots exist, and highlighting finds no child.
        val iconsCount = IconRepository.getInstance().icons.size
        if (iconsCount > 1) {
            for (i in 1 until iconsCount) {
                // Inflating with a throwaway RelativeLayout parent and attachToRoot false gives
                // the dot its layout params without attaching it; addView then places it in
                // dotsLayout.
                val dotLayout = layoutInflater.inflate(
                    R.layout.layout_vehicle_icon_dots,
                    RelativeLayout(this),
                    false
                )
                dotLayout.findViewById<ImageView>(R.id.vehicle_icon_dots_iv)
                    .setImageResource(R.drawable.bg_shape_dot_gray)
                vehicleIconsBinding.dotsLayout.addView(dotLayout)
            }
        }
        highlightDot(0)
    }

    /**
     * Changes the selected dot to teal and the other dots to gray
     */
    private fun highlightDot(selectedDotPosition: Int) {
        // Every dot is reset to gray first, so afterwards exactly one dot is teal, or none if the
        // index is out of range.
        vehicleIconsBinding.dotsLayout.childCount.let {
            if (it > 0) {
                for (i in 0..(it - 1)) {
                    vehicleIconsBinding.dotsLayout.getChildAt(i)
                        .findViewById<ImageView>(R.id.vehicle_icon_dots_iv)
                        .setImageResource(R.drawable.bg_shape_dot_gray)
                }
            }
        }

        // getChildAt returns null for a negative or too-large index, so an out-of-range position
        // skips the teal and animation steps.
        vehicleIconsBinding.dotsLayout.getChildAt(selectedDotPosition)?.run {
            findViewById<ImageView>(R.id.vehicle_icon_dots_iv)?.run {
                setImageResource(R.drawable.bg_shape_dot_teal)
            }
        }

        // Starts the animation on the teal drawable just set on this same child.
        vehicleIconsBinding.dotsLayout.getChildAt(selectedDotPosition)?.run {
            findViewById<ImageView>(R.id.vehicle_icon_dots_iv)?.run {
                drawable?.let { drawable -> DrawableUtils.startAnimation(drawable) }
            }
        }

    }

    /**
     * Input is in epoch seconds. Null gives an empty string and 0 gives the no_value text. Any
     * other value is multiplied by 1000, so 90 becomes 90000 ms before formatting with
     * amPmTimeDateFormat.
     */
    private fun formatInstallDate(installationDate: Long?): String {
        return if (installationDate == null)
            ""
        else if (installationDate == 0L)
            getString(R.string.no_value)
        else {
            val millis = TimeUnit.SECONDS.toMillis(installationDate)

            DateFormatterConstants.amPmTimeDateFormat.format(
                Date(millis)
            )
        }

    }

    /**
     * Same null and zero rules as formatInstallDate, but the result is formatted with
     * subscriptionDateFormat.
     */
    private fun formatSubscriptionDate(subscriptionDate: Long?): String {
        return if (subscriptionDate == null)
            ""
        else if (subscriptionDate == 0L)
            getString(R.string.no_value)
        else {
            val millis = TimeUnit.SECONDS.toMillis(subscriptionDate)

            DateFormatterConstants.subscriptionDateFormat
                .format(
                    Date(millis)
                )
        }

    }

    /**
     * Delivered on the main thread. Only events whose message is icon_selected_event are handled,
     * and their object must be an Int index into viewModel.iconList or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectIconEvent(event: SelectIconEvent) {
        if (event.message == "icon_selected_event") {
            val selectedIconPosition = event.`object` as Int
            selectedIcon = viewModel.iconList[selectedIconPosition]
            vehicleIconsBinding.vehicleIconsRv.scrollToPosition(selectedIconPosition)
            val iconName = selectedIcon?.iconKind
            VehicleAnalytics.sendEventWithProperty(
                AnalyticsEvents.vehicleIconSelected,
                AnalyticsEvents.iconKindProperty,
                iconName
            )
            // The dialog opens only when the tapped icon has a serviceUrl different from the
            // current custom icon's. It also opens when no current custom icon is set, since null
            // never equals a non-null URL.
            selectedIcon?.serviceUrl?.let { serviceUrl ->
                if (viewModel.currentCustomIconData?.serviceUrl!=serviceUrl ){
                    confirmIconChange(selectedIconPosition)
                }
            }

        }
    }

    /**
     * The flag in the single-vehicle callback decides between applying and reverting; false
     * scrolls back to iconPosition and restores that adapter selection. The all-vehicles callback
     * acts only on true and does nothing on false.
     */
    private fun confirmIconChange(newIconPosition: Int) {
        val text = getString(R.string.sure_change_the_vehicle_icon)
        val textAllVehicle = getString(R.string.apply_to_all_vehicles)
        val yesText = getString(R.string.yes_text)
        val cancelText = getString(R.string.cancel_text)
        val titleCaseCancelText = toTitleCase(cancelText)


        ConfirmDialog(
            text,
            textAllVehicle,
            yesText,
            titleCaseCancelText,
            positiveYesClicked = {
                if (it) {
                    selectedIcon?.let {
                        // iconPosition and customIconDetail are updated before the request starts,
                        // so observeIconChange sees the new icon when the result lands.
                        iconPosition = newIconPosition
                        customIconDetail = selectedIcon
                        changeIcon(it)
                    }
                } else {
                    viewModel.selectIconAdapter?.let { iconAdapter ->
                        vehicleIconsBinding.vehicleIconsRv.scrollToPosition(iconPosition)
                        iconAdapter.setSelectedPosition(iconPosition)
                        iconAdapter.updateItems(viewModel.iconList)
                    }

                }
            },
            positiveAllYesClicked = {
                if (it) {
                    selectedIcon?.let {
                        iconPosition = newIconPosition
                        customIconDetail = selectedIcon
                        changeAllIcons(it)
                    }
                }
            }
        ).show(supportFragmentManager, "vehicle_icon_change_dialog")
    }


    /**
     * The result is not applied here; it is forwarded into iconChangeData, so observeIconChange
     * handles single-vehicle and all-vehicle changes the same way.
     */
    private fun changeIcon(selectedIcon: VehicleIconDetail) {
        viewModel.changeVehicleIconById(selectedIcon).observe(this) { resource ->
            TAG.log("changeVehicleIcon: $selectedIcon")
            viewModel.showLoader.value = false
            viewModel.iconChangeData.value = resource
        }
    }

    private fun changeAllIcons(selectedIcon: VehicleIconDetail) {
        // Same flow as changeIcon but through changeAllVehicleIcon, so the result also ends up in
        // observeIconChange.
        viewModel.changeAllVehicleIcon(selectedIcon).observe(this) {
            TAG.log()
            viewModel.showLoader.value = false
            viewModel.iconChangeData.value = it
        }
    }


    private fun changeDisplayNumber(displayName: String) {

        // Only a resource with data updates deviceDetails, the field and the title. Otherwise the
        // field keeps the typed text while deviceDetails keeps the old number, and the old number
        // is what returnResult sends back.
        viewModel.changeVehicleDisplayNumber(displayName).let { liveData ->
            liveData.observe(this) { data ->
                TAG.log()
                viewModel.showLoader.value = false
                data?.let { resource ->
                    resource.data?.let { newDisplayName ->
                        viewModel.deviceDetails?.displayNumber = newDisplayName
                        vehicleDetailsBinding.displayNumberEt.setText(
                            Editable.Factory.getInstance().newEditable(
                                newDisplayName
                            )
                        )
                        showTitle(newDisplayName)
                    }
                }
            }
        }

    }


    /**
     * Edit mode means the field is enabled and the save button is visible, which is the state the
     * edit icon click sets and the save click clears.
     */
    private fun isEditing(): Boolean {
        return vehicleDetailsBinding.run {
            displayNumberEt.isEnabled && saveButton.visibility == View.VISIBLE
        }
    }

    /**
     * Yes discards the unsaved text by returning the last stored values; No only logs, so the user
     * stays in edit mode.
     */
    private fun showDiscardDialog() {
        ConfirmationDialog(
            this,
            "",
            getString(R.string.discard_vehicle_name_change),
            getString(R.string.yes_text),
            getString(R.string.no_text),
            object : DialogListener {

                override fun onNegativeButtonClicked() {
                    TAG.log()
                }

                override fun onPositiveButtonClicked() {
                    returnResult()
                }
            },
            false
        )
    }

    private fun returnResult() {
        // Either extra may be null when vehicle or device details never loaded.
        setResult(
            Activity.RESULT_OK, Intent().putExtra(
                VehicleDetailActivity.VEHICLE_ICON_KIND,
                viewModel.vehicleDetails?.iconKind
            ).putExtra(
                VehicleDetailActivity.VEHICLE_DISPLAY_NAME, viewModel
                    .deviceDetails?.displayNumber
            )
        )
        finish()

    }

    override fun onBackPressed() {
        // Hides the keyboard before either leaving directly or asking whether to discard an
        // unsaved display number edit.
        KeyboardUtils.hideKeyboard(activityBinding.rootLayout, this)
        if (isEditing()) {
            showDiscardDialog()
        } else {
            returnResult()
        }
    }

    override fun onViewClick(view: View) {

    }


    override fun onStart() {
        super.onStart()
        // startTime is reset on every start, and registerEventBus here pairs with
        // unregisterEventBus in onStop.
        startTime = System.currentTimeMillis()
        registerEventBus()

    }

    override fun onStop() {
        super.onStop()
        viewModel.fireScreenEvent(startTime)
        unregisterEventBus()
    }

    companion object {
        /**
         * Intent extra key under which the caller passes a Parcelable VehicleDetails.
         */
        const val VEHICLE_ICON_DETAILS_KEY = "vehicle_icon_details"
    }
}
