/*
 * Shows one service reminder's details in a bottom-sheet dialog and lets the user close it, open
 * the reminder's service schedule, or open the service record screen to mark it complete.
 * onCreateView inflates the themed layout and creates the chip controller, and onViewCreated
 * expands the sheet, wires the buttons and only then loads the arguments. That order matters
 * because bindReminderData writes into binding and chipGroupController. The reminder comes either
 * from a Parcelable argument or, when an id argument is present, from the view model's LiveData,
 * whose loader flag also drives the progress view.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixlevio.R
import com.ixlevio.common.widget.BaseBottomSheetDialogFragment
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.utils.KeyboardUtils
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.DialogReminderDetailBinding
import com.ixlevio.maintenanceReminders.ChipGroupController
import com.ixlevio.maintenanceReminders.ConditionsBinder
import com.ixlevio.maintenanceReminders.models.ServiceReminder
import com.ixlevio.maintenanceReminders.repository.ServiceTaskRepository
import com.ixlevio.maintenanceReminders.viewModel.ServiceRecordActivityViewModel
import com.ixlevio.auth.permission.PermissionChecker
import com.ixlevio.data.vehicle.manager.VehicleManager
import javax.inject.Inject
import kotlinx.coroutines.launch

class DialogReminderDetail : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogReminderDetailBinding

    @Inject
    lateinit var activityNavigator: ActivityNavigator

    /**
     * Created and registered as a lifecycle observer in onCreateView; it stays null before that,
     * so any addChips call through it is skipped rather than failing.
     */
    var chipGroupController: ChipGroupController? = null
        private set

    lateinit var localInflater: LayoutInflater

    private val conditionsBinder = ConditionsBinder()

    private val viewModel: ServiceRecordActivityViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    /**
     * Injection runs in the constructor, so activityNavigator is set before any lifecycle callback
     * or click handler can use it.
     */
    init {
        AppInjector.getInstance().getComponent().injectDialogReminderDetail(this)
    }

    var reminder: ServiceReminder? = null

    companion object {
        /**
         * Only non-null values go into the arguments; with a null reminder, loadFromArguments
         * later reads a null Parcelable and bindReminderData shows nothing.
         */
        fun newInstance(reminder: ServiceReminder?, source: String? = null): DialogReminderDetail {
            return DialogReminderDetail().apply {
                val bundle = Bundle()

                reminder?.let { bundle.putParcelable("key_service_reminder", it) }
                source?.let {
                    bundle.putString("source", source)
                }
                arguments = bundle
            }
        }

        /**
         * A null id leaves the bundle empty, so loading falls back to the Parcelable path and
         * finds no reminder.
         */
        fun newInstanceById(serviceReminderId: Int?): DialogReminderDetail {
            return DialogReminderDetail().apply {
                val bundle = Bundle()
                serviceReminderId?.let {
                    bundle.putInt("key_service_reminder_id", it)
                }

                arguments = bundle
            }
        }
    }


    private fun loadReminder(serviceReminderId: Int) {
        // Observed with viewLifecycleOwner, so this must only be called once the view exists, and
        // updates stop when the view is destroyed.
        viewModel.getServiceReminder(serviceReminderId).observe(viewLifecycleOwner, {
            onReminderLoaded(it)
        })
    }

    /**
     * Every emission hides the loader; a Resource with data rebinds the view and one with an error
     * shows a toast, and one carrying both does both.
     */
    private fun onReminderLoaded(data: Resource<ServiceReminder>) {
        viewModel.showLoaderLiveData.value = false
        data.data?.let { reminder ->
            this.reminder = reminder
            bindReminderData()
        }

        data.error?.let {
            ToastUtils.showToast(it.message)
        }
    }

    private fun loadFromArguments(bundle: Bundle) {
        // The id key wins over a Parcelable reminder, so an id-only instance loads from the view
        // model instead of binding immediately.
        if (requireArguments().containsKey("key_service_reminder_id")) {
            loadReminder(requireArguments().getInt("key_service_reminder_id"))
        } else {
            reminder = bundle.getParcelable("key_service_reminder")
            bindReminderData()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Cloning the inflater with a ContextThemeWrapper inflates the layout under
        // LocoThemeMaterial, whatever theme the dialog itself uses.
        localInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                requireActivity(),
                R.style.LocoThemeMaterial
            )
        )
        binding = DialogReminderDetailBinding.inflate(localInflater)
        setView(binding.root)
        chipGroupController = ChipGroupController(binding.entityChipGroupLayout).also {
            lifecycle.addObserver(it)
        }
        chipGroupController?.setupChips()
        setupWindow()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet container is the root view's parent; forcing STATE_EXPANDED opens it at full
        // height instead of the collapsed peek height.
        val bottomSheet = view.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        setupViews()
        // Runs after setupViews so the loader observer and buttons are in place before any data
        // arrives.
        arguments?.let {
            loadFromArguments(it)
        }
    }

    override fun setupWindow() {
        dialog?.window?.let { KeyboardUtils.adjustSoftInput(it) }
        setBackgroundRes(R.drawable.bg_savings_calculator_white)
    }

    private fun setupViews() {
        setupCloseButton()
        setupButtons()
        observeLoader()
    }

    private fun observeLoader() {
        viewModel.showLoaderLiveData.observe(viewLifecycleOwner, {
            updateLoader(it)
        })
    }

    private fun updateLoader(isShow: Boolean) {
        ViewUtils.setVisible(binding.progressView.llLoader, isShow)
    }


    override fun getBottomSheetTheme(): Int = R.style.LocoBottomSheetDialogTheme

    override fun getBottomInset(): Int = 0

    override fun onSetupDone() {
    }


    private fun openServiceRecordDetails() {
        val bundle = Bundle()

        bundle.run {
            putString(
                "category",
                requireContext().getString(R.string.service_record)
            )
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_REMINDER_ITEM")
            putString("KEY_ACTION", "ACTION_SERVICE_REMINDER_DETAILS")

            // Example: a reminder whose service record has id 12 sends KEY_SERVICE_RECORD = 12;
            // with no record id, the reminder's own id is sent under key_service_reminder_id, and
            // if both are null neither key is set.
            if (reminder?.serviceRecord?.id != null) {
                putInt("KEY_SERVICE_RECORD", reminder?.serviceRecord?.id ?: 0)
            } else {
                reminder?.id?.let {
                    putInt("key_service_reminder_id", it)
                }
            }
        }

        activityNavigator.openServiceRecordScreen(
            context,
            bundle,

            )
    }

    /**
     * Packs the schedule id and truck id with a category label and entry source for the service
     * schedule screen.
     */
    private fun openServiceSchedule(id: Int, truckId: Long) {
        val bundle = Bundle()

        bundle.run {
            putString("category", context?.getString(R.string.service_schedule))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_RECORD_DETAILS")

            putInt("schedule_id", id)
            putLong("truck_id", truckId)
        }

        activityNavigator.openServiceScheduleScreen(context, bundle)
    }

    private fun setupButtons() {
        binding.layoutButtonBar.apply {
            tvViewSchedule.apply {
                setText(R.string.view_schedule)
                setOnClickListener {
                    onViewScheduleClick(
                        it
                    )
                }

            }

            // Mark as complete is shown only when maintenance permissions exist and are writable;
            // null permissions hide the button.
            if (PermissionChecker.getMaintenancePermissions()?.isWritable() == true) {
                ViewUtils.show(tvConfirm)
                tvConfirm.apply {
                    setText(R.string.mark_as_complete)
                    isAllCaps = false
                    setOnClickListener {
                        onMarkCompleteClick(
                            it
                        )
                    }
                }
            } else {
                ViewUtils.hide(tvConfirm)
            }

        }
    }

    private fun onViewScheduleClick(view: View) {
        // The dialog is dismissed before any navigation, so it closes even when no screen is
        // opened.
        dismissDialog()
        val source = requireArguments().getString("source")
        // When the source argument is "source_schedule_detail" the dialog only closes; otherwise
        // navigation also needs both a schedule id and a truck id.
        if (source != "source_schedule_detail") {
            val scheduleId = reminder?.serviceScheduleId
            val truckId = reminder?.truckId
            if (scheduleId != null && truckId != null) {
                openServiceSchedule(
                    scheduleId,
                    truckId
                )
            }
        }
    }

    private fun onMarkCompleteClick(view: View) {
        dismissDialog()
        openServiceRecordDetails()
    }

    /**
     * Does nothing when the fragment has no view or context, because the drawable is set on the
     * root view.
     */
    private fun setBackgroundRes(@DrawableRes background: Int) {
        view?.let {
            context?.let { cxt ->
                requireView().background = ContextCompat.getDrawable(cxt, background)
            }
        }
    }

    private fun setupCloseButton() {
        binding.closeButton.setOnClickListener {
            onCloseClick(it)

        }
    }

    private fun onCloseClick(view: View) {
        dismissDialog()
    }

    private fun bindReminderData() {
        reminder?.let { reminder ->
            binding.title.text = reminder.title

            // The truck id is passed as a string key; a null result leaves the vehicle number text
            // empty.
            val vehicleInfo = VehicleManager.getInstance()
                .getAndFetch(reminder.truckId.toString())

            binding.vehicleNumber.text = vehicleInfo?.vehicleNumber

            // Task-name lookups are suspend calls, so chips are added in lifecycleScope while the
            // title, vehicle and conditions are bound right away.
            lifecycleScope.launch {
                reminder.serviceTaskIds?.let {
                    addChipGroupView(it)
                }
            }

            conditionsBinder.bind(binding.layoutConditions, reminder)
        }
    }

    /**
     * Task names keep the order of the ids, and ids without a name are dropped; for example ids
     * [3, 5, 9] with no name for 5 give two chips.
     */
    private suspend fun addChipGroupView(serviceTaskIds: List<Int>) {
        val serviceTasks = mutableListOf<String>()
        serviceTaskIds.forEach {
            ServiceTaskRepository.getInstance().getTaskName(it)?.let {
                serviceTasks.add(it)
            }
        }

        chipGroupController?.addChips(serviceTasks)
    }


}
