/*
 * Drives the first step of adding or editing a service schedule, where the user gives a title, a
 * vehicle and a set of service tasks. Continue is enabled only when all three are present. State
 * is shared with the other steps through the activity-scoped ServiceScheduleViewModel, which holds
 * the schedule, the edit-mode flag and the selected vehicle. Vehicle and task selection happen in
 * a search fragment reached by navigation, and this fragment reads the results back from the view
 * model. On Continue the title is written into the schedule, the host activity is notified and
 * navigation moves on to the set-schedule step.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixlevio.R
import com.ixlevio.core.Resource
import com.ixlevio.core.callbacks.ResponseCallback
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.maintenanceReminders.ChipGroupController
import com.ixlevio.maintenanceReminders.activities.AddServiceScheduleNavigationActivity
import com.ixlevio.maintenanceReminders.models.ServiceSchedule
import com.ixlevio.maintenanceReminders.repository.ServiceTaskRepository
import com.ixlevio.maintenanceReminders.viewModel.ServiceScheduleViewModel
import com.ixlevio.databinding.FragmentAddScheduleSelectServiceBinding
import com.ixlevio.data.vehicle.manager.VehicleManager
import kotlinx.coroutines.launch

class AddScheduleSelectServiceFragment : BaseMaintenanceFragment() {

    lateinit var binding: FragmentAddScheduleSelectServiceBinding

    /**
     * Scoped to the activity so the schedule being built survives navigation to the search and
     * set-schedule fragments.
     */
    private val viewModel: ServiceScheduleViewModel by activityViewModels()

    /**
     * Null until setupViews creates it, so addChipGroupView uses a safe call and adds no chips
     * before then.
     */
    var chipGroupController: ChipGroupController? = null
        private set


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddScheduleSelectServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * setupViews runs first so the chip controller and listeners exist before a loaded schedule
     * refreshes the views.
     */
    override fun onViewReady() {
        setupViews()
        loadScheduleForEdit()
    }

    private fun loadScheduleForEdit() {
        val source = requireArguments().getString("entry_source")

        // Only the edit entry source loads a schedule by id; any other source uses whatever
        // schedule is already in the view model.
        if (source == "SOURCE_SERVICE_SCHEDULE_EDIT_SCHEDULE") {
            viewModel.showLoaderLiveData.value = true

            // Falls back to id 0 when the argument is absent.
            val scheduleId = requireArguments().getInt("schedule_id", 0)

            val liveData = viewModel.getScheduleDetails(scheduleId)


            // Create observer ONCE and use same reference
            val observer = Observer<Resource<ServiceSchedule>> { resource ->
                viewModel.showLoaderLiveData.value = false
                // Every emission hides the loader, but views are refreshed only when the resource
                // carries a schedule.
                resource?.data?.let { schedule ->

                    viewModel.setServiceSchedule(schedule)

                    // The schedule and edit mode are set before the view updates because those
                    // updates read isEditMode and getServiceSchedule.
                    viewModel.setEditMode(true)
                    updateVehicleVisibility()
                    setDataInViews()
                    updateContinueButton()
                    setHasOptionsMenu(viewModel.isEditMode())
                    updateEditMode(viewModel.isEditMode())
                }
            }

            // Only observe once - check if already active
            if (!liveData.hasObservers()) {
                liveData.observe(viewLifecycleOwner, observer)
            }
        }
    }

    private fun setupViews() {
        updateEditMode(
            viewModel.isEditMode() // true for edit, false for add
        )
        chipGroupController = ChipGroupController(binding.tasksCg)
        chipGroupController?.setupChips()
        updateVehicleVisibility()
        setDataInViews()
        updateContinueButton()
        observeVehicle()
        // Marks this step as active; each click handler below clears the flag before leaving for
        // the search screen.
        viewModel.getSelectServiceActiveLiveData().value = true
        binding.selectTasksLayout.setOnClickListener {
            viewModel.getSelectServiceActiveLiveData().value = false
            val bundle = Bundle().apply {
                putString("category", getString(R.string.service_tasks))
                putString("entry_source", "SOURCE_SERVICE_SCHEDULE_TASKS")
                // Passes the current task ids so the search screen can show them as already
                // selected; null when there is no schedule.
                val selectedTaskIds = viewModel.getServiceSchedule()?.taskIds
                putIntegerArrayList("MULTIPLE_SELECTED_ITEM_LIST", selectedTaskIds)
            }
            navigate(
                R.id.action_addScheduleSelectServiceFragment_to_maintenanceSearchFragment,
                bundle
            )
        }

        binding.layoutEditableVehicle.vehicleInputLayout.setOnClickListener {
            viewModel.getSelectServiceActiveLiveData().value = false
            val bundle = Bundle().apply {
                putString("category", requireContext().getString(R.string.select_vehicle))
                putString("entity_type", "vehicle")
                putString("entry_source", "SOURCE_SERVICE_SCHEDULE_VEHICLE")
            }
            navigate(
                R.id.action_addScheduleSelectServiceFragment_to_maintenanceSearchFragment,
                bundle
            )
        }

        // Re-checks the Continue state after every change to the title, including text set by
        // code.
        binding.etServiceTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateContinueButton()
            }
        })
    }

    private fun observeVehicle() {
        viewModel.getSelectedVehicleLiveData().observe(viewLifecycleOwner) { vehicle ->
            binding.layoutEditableVehicle.etVehicle.setText(vehicle.vehicleNumber)
            binding.layoutNonEditableVehicle.etSelectedVehicle.setText(vehicle.vehicleNumber)
        }
    }

    private fun updateVehicleVisibility() {
        // In edit mode the vehicle cannot be changed, so the picker is hidden and only the
        // read-only field is shown.
        ViewUtils.setVisible(binding.layoutEditableVehicle.root, !viewModel.isEditMode())
        ViewUtils.setVisible(binding.layoutEditableVehicle.serviceVehicleText, !viewModel.isEditMode())
        ViewUtils.setVisible(binding.layoutNonEditableVehicle.etSelectedVehicle, viewModel.isEditMode())

        ViewUtils.setEnabledState(binding.layoutNonEditableVehicle.etSelectedVehicle, false, null)
    }

    /**
     * Each failed check disables Continue and returns early, so the button is enabled only after
     * all three checks pass.
     */
    private fun updateContinueButton() {
        if (binding.etServiceTitle.text.isNullOrEmpty()) {
            continueEnabledObserver.onResponse(false)
            return
        }

        // The editable field holds the please_select placeholder until a vehicle is known; in edit
        // mode it is hidden but setDataInViews still fills it.
        if (binding.layoutEditableVehicle.etVehicle.text.toString() == getString(R.string.please_select)) {
            continueEnabledObserver.onResponse(false)
            return
        }

        // Requires at least one task chip.
        if (binding.tasksCg.chipGroup.childCount == 0) {
            continueEnabledObserver.onResponse(false)
            return
        }

        continueEnabledObserver.onResponse(true)
    }

    private fun setDataInViews() {
        // Launched because addChipGroupView suspends, so this work can finish after setDataInViews
        // returns. The updateContinueButton call that follows may therefore see stale views, and
        // setting the title text afterwards triggers the watcher, which re-checks the button.
        lifecycleScope.launch {

            val data = viewModel.getServiceSchedule()

            // Falls back to the placeholder when the schedule has no truck id or no vehicle is
            // found for it.
            val vehicleNo = VehicleManager.getInstance()
                .getAndFetch(data?.truckId)?.vehicleNumber
                ?: getString(R.string.please_select)

            binding.layoutEditableVehicle.etVehicle.setText(vehicleNo)
            binding.layoutNonEditableVehicle.etSelectedVehicle.setText(vehicleNo)

            addChipGroupView()

            // The title is set after the vehicle and chips, so the watcher's re-check sees them
            // filled.
            data?.title?.let { binding.etServiceTitle.setText(it) }
        }

        binding.etServiceTitle.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.etServiceTitle.text?.isNotEmpty() == true) {
                // On focus loss the title is written back only when non-empty, so clearing the
                // field keeps the earlier title in the schedule; Continue writes it as well.
                viewModel.getServiceSchedule()?.title = binding.etServiceTitle.text.toString()
            }
        }
    }

    /**
     * Maps the schedule's task ids to names and drops ids with no name. It adds no chips when
     * there is no schedule or no task id list.
     */
    private suspend fun addChipGroupView() {
        val taskIds = viewModel.getServiceSchedule()?.taskIds ?: return

        val names = taskIds.mapNotNull {
            ServiceTaskRepository.getInstance().getTaskName(it)
        }

        chipGroupController?.addChips(names)
    }

    private fun navigateToSetSchedule() {
        // The title is taken here too, since Continue can be tapped while the title still has focus.
        viewModel.getServiceSchedule()?.title = binding.etServiceTitle.text.toString()
        (requireActivity() as? AddServiceScheduleNavigationActivity)?.onServiceSelected()

        navigate(
            R.id.action_addScheduleSelectServiceFragment_to_addScheduleSetScheduleFragment,
            Bundle().apply {
                putString("category", getString(R.string.service_tasks))
                putString("entry_source", "SOURCE_SERVICE_SCHEDULE_SET_SCHEDULE")
            }
        )
    }

    /**
     * Kept as a field so the same listener instance is passed each time the button state changes.
     */
    private val continueClickListener = View.OnClickListener {
        navigateToSetSchedule()
    }

    /**
     * Called by updateContinueButton with the result of its checks. It passes the flag and
     * continueClickListener to ViewUtils.setEnabledState for the Continue button.
     */
    private val continueEnabledObserver = ResponseCallback<Boolean> {
        ViewUtils.setEnabledState(
            binding.continueBtn,
            it,
            continueClickListener
        )
    }

    companion object {}

    override fun getScreenTitle(): String {
        return "Add Schedule select service fragment"
    }

    override fun getScreenName(): String {
        return "Add Schedule Schedule fragment"
    }

}
