/*
 * One list serves two pickers: for the task source it is a multiple-choice list with a Done
 * button, otherwise a single-tap vehicle list. Either way the choice goes into the shared schedule
 * view model and the screen navigates back up, so the previous step reads the choice from there.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.FragmentMaintenanceSearchBinding
import com.ixlevio.maintenanceReminders.repository.ServiceTaskRepository
import com.ixlevio.maintenanceReminders.viewModel.ServiceScheduleViewModel
import kotlinx.coroutines.launch

/**
 * Picks for the schedule being edited: its tasks (several, confirmed with Done) when the entry
 * source is "SOURCE_SERVICE_SCHEDULE_TASKS", otherwise its vehicle (one tap).
 */
class MaintenanceSearchFragment : Fragment() {
    private val viewModel: ServiceScheduleViewModel by activityViewModels()
    private lateinit var binding: FragmentMaintenanceSearchBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMaintenanceSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // An optional "category" argument becomes the host title. requireArguments throws if the
        // fragment was started without arguments.
        args.getString("category")?.let { requireActivity().title = it }
        // The preselected task ids come from "MULTIPLE_SELECTED_ITEM_LIST"; when that list is
        // missing, nothing starts checked.
        if (args.getString("entry_source") == "SOURCE_SERVICE_SCHEDULE_TASKS") showTasks(args.getIntegerArrayList("MULTIPLE_SELECTED_ITEM_LIST")) else showVehicles()
    }

    private fun showTasks(selectedIds: List<Int>?) {
        ViewUtils.show(binding.doneBtn)
        binding.itemsLv.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        lifecycleScope.launch {
            // getTasks returns null when loading fails. Then only an error toast shows, and the
            // list stays empty with no Done handler.
            val tasks = ServiceTaskRepository.getInstance().getTasks() ?: return@launch ToastUtils.showErrorToast()
            binding.itemsLv.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, tasks.map { it.name })
            // Rows follow the order of tasks, so position i is task i. A task starts checked only
            // if its id is among the preselected ids.
            tasks.forEachIndexed { i, task -> binding.itemsLv.setItemChecked(i, selectedIds?.contains(task.id) == true) }
            binding.doneBtn.setOnClickListener {
                // Positions never toggled read as unchecked, and checked tasks without an id are
                // dropped from the result.
                val checked = binding.itemsLv.checkedItemPositions
                viewModel.selectTasks(ArrayList(tasks.filterIndexed { i, _ -> checked[i] }.mapNotNull { it.id }))
                findNavController().navigateUp()
            }
        }
    }

    private fun showVehicles() {
        ViewUtils.hide(binding.doneBtn)
        // Each time this step opens, a new vehicle request starts. With no data, the error message
        // is toasted and no list is shown.
        viewModel.getVehicles().observe(viewLifecycleOwner) { resource ->
            val vehicles = resource.data ?: return@observe ToastUtils.showErrorToast(resource.error?.message)
            // Row positions match the vehicles list, so the tapped row is the vehicle at that
            // index.
            binding.itemsLv.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, vehicles.map { it.vehicleNumber })
            binding.itemsLv.setOnItemClickListener { _, _, position, _ ->
                viewModel.selectVehicle(vehicles[position])
                findNavController().navigateUp()
            }
        }
    }
}
