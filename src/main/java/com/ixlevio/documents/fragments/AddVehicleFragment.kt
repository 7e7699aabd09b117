/*
 * Form for adding a vehicle: a name, a chassis number and an icon picked from a horizontal strip
 * of catalogue icons with page dots beneath it. setupViews fills the strip from IconRepository and
 * defaults the choice to the first icon. If the catalogue is empty, it refreshes it and fills the
 * strip when the data arrives. Icon taps arrive as EventBus SelectIconEvents, received between
 * onCreateView and onDestroyView, and update selectedIcon. onSaveClicked validates and observes
 * the view model's LiveData. onVehicleResult then toasts and navigates to a screen chosen by the
 * incoming "entry_source" argument.
 */
package com.ixlevio.documents.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.core.Resource
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.extensions.DrawableUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.databinding.FragmentAddVehicleBinding
import com.ixlevio.documents.BaseFragment
import com.ixlevio.documents.DocumentUtils
import com.ixlevio.documents.models.AddVehicleRequest
import com.ixlevio.documents.models.DocumentSearch
import com.ixlevio.documents.viewmodels.AddVehicleViewModel
import com.ixlevio.vehicle1.icon.model.VehicleIconDetail
import com.ixlevio.vehicle1.iconselect.adapter.SelectIconAdapter
import com.ixlevio.vehicle1.iconselect.event.SelectIconEvent
import com.ixlevio.vehicle1.iconselect.data.repository.IconRepository
import com.ixlevio.vehicle1.viewModels.VehicleIconDetailsActivityViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddVehicleFragment : BaseFragment() {
    lateinit var binding: FragmentAddVehicleBinding
    private val viewModel: AddVehicleViewModel by viewModels()
    /**
     * Its iconKind goes into the request; it stays null while the catalogue is empty, and the
     * request then carries a null icon kind.
     */
    private var selectedIcon: VehicleIconDetail? =null

    override fun getScreenName() = "Document Add Vehicle Fragment"

    override fun setupViews() {
        setTitle(DocumentUtils.getDetailsTitle(requireArguments().getString("entity_type")))
        binding.saveBtn.setOnClickListener { onSaveClicked() }
        binding.vehicleNameEt.setText(requireArguments().getString("entity_value"))
        val linearLayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.vehicleIconLayout.iconsRv.layoutManager = linearLayoutManager
        val iconRepository = IconRepository.getInstance()
        val selectIconAdapter = SelectIconAdapter(
            iconRepository.icons,
            0,
            VehicleIconDetailsActivityViewModel.IconType.VEHICLE_ICON
        )
        binding.vehicleIconLayout.iconsRv.adapter = selectIconAdapter
        // This defaults to the first icon, matching the adapter's initial position 0.
        selectedIcon = iconRepository.icons.firstOrNull()
        binding.vehicleIconLayout.iconsRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // At the leftmost position the first dot is selected. Otherwise the dot comes from
                // the layout manager's findLastVisibleItemPosition() minus one.
                if (recyclerView.canScrollHorizontally(-1)) {
                    // Runs only when the scroll state changes, not on every pixel. Example: with
                    // items 2 to 4 visible and room to scroll left, the last visible position is
                    // 4, so dot 3 is highlighted.
                    setSelectedDot(linearLayoutManager.findLastVisibleItemPosition() - 1)
                } else {
                    setSelectedDot(0)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
        // With an empty catalogue this call adds no dots, so the call in the refresh callback
        // starts from an empty dots layout.
        setupDots()
        // On a cold start the catalogue is still loading: fill the strip once it arrives.
        if (iconRepository.icons.isEmpty()) iconRepository.refresh {
            // The fragment's view may be gone by the time the refresh returns; returning here
            // leaves the views of a closed screen untouched.
            if (view == null) return@refresh
            selectIconAdapter.updateItems(it)
            selectedIcon = it.firstOrNull()
            setupDots()
        }
    }

    private fun setupDots() {
        val iconCount = IconRepository.getInstance().icons.size
        // The do-while adds iconCount minus one dots: 5 icons give 4 dots, and 1 or 0 icons give
        // none.
        var index = 1
        if (index < iconCount) {
            do {
                index += 1
                val rowView =
                    layoutInflater.inflate(
                        R.layout.layout_vehicle_icon_dots,
                        RelativeLayout(requireContext()),
                        false
                    )
                rowView.findViewById<ImageView>(R.id.vehicle_icon_dots_iv)
                    .setImageResource(R.drawable.bg_shape_dot_gray)
                binding.vehicleIconLayout.dotsLayout.addView(rowView)
            } while (index < iconCount)
        }
        // With no dots, getChildAt(0) returns null and the null-checked chain in setSelectedDot
        // does nothing.
        setSelectedDot(0)
    }

    private fun setSelectedDot(selectedIndex: Int) {
        var i = 0
        val childCount = binding.vehicleIconLayout.dotsLayout.childCount
        if (childCount > 0)
            // Every dot is reset to gray first, so exactly one dot is teal afterwards when the
            // index is in range.
            do {
                val index = i++
                binding.vehicleIconLayout.dotsLayout.getChildAt(index).findViewById<ImageView>(R.id.vehicle_icon_dots_iv)
                    .setImageResource(R.drawable.bg_shape_dot_gray)
            } while (i < childCount)
        // ViewGroup.getChildAt returns null for an out-of-range index (for example -1 when the
        // last visible position is 0), and all dots then stay gray.
        binding.vehicleIconLayout.dotsLayout.getChildAt(selectedIndex)
            ?.findViewById<ImageView>(R.id.vehicle_icon_dots_iv)
            ?.setImageResource(R.drawable.bg_shape_dot_teal)
        binding.vehicleIconLayout.dotsLayout.getChildAt(selectedIndex)
            ?.findViewById<ImageView>(R.id.vehicle_icon_dots_iv)?.drawable?.let {
                // The newly teal drawable of the selected dot is passed to DrawableUtils.tint.
                DrawableUtils.tint(
                    it
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddVehicleBinding.inflate(inflater)
        // Registration here is paired with unregistration in onDestroyView, so icon events are
        // delivered only while the view exists.
        ViewUtils.registerEventBus(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ViewUtils.unregisterEventBus(this)
    }

    /**
     * EventBus delivers this on the main thread. Only the "icon_selected_event" message is
     * handled; its payload is taken as a position in the repository's current icon list, so it
     * must index the same list the adapter shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectIconEvent(event: SelectIconEvent) {
        if (event.message == "icon_selected_event") {
            val selectedIconPosition = event.`object` as Int
            val iconRepository = IconRepository.getInstance()
            selectedIcon = iconRepository.icons[selectedIconPosition]
        }
    }

    private fun onSaveClicked() {
        // Only the vehicle name is validated; the chassis number is sent as typed, even when
        // empty.
        if (viewModel.validate(binding.vehicleNameEt.text.toString())) {
            ViewUtils.show(binding.progressView.llLoader)
            val addVehicleLiveData = viewModel.addEntity(
                requireArguments().getString("entity_type", ""),
                AddVehicleRequest(
                    binding.vehicleNameEt.text.toString(),
                    binding.chassisNumberEt.text.toString(),
                    selectedIcon?.iconKind
                )
            )
            // Observe only while no observer is attached yet
            if (!addVehicleLiveData.hasObservers()) {
                // Bound to viewLifecycleOwner, so the observer is removed when the view is
                // destroyed.
                addVehicleLiveData.observe(viewLifecycleOwner) { onVehicleResult(it) }
            }
        }
    }

    private fun onVehicleResult(result: Resource<*>) {
        // The data and error branches are independent, so both run if a result carries both; with
        // neither, the loader stays visible.
        if (result.data != null) {
            ViewUtils.hide(binding.progressView.llLoader)
            val vehicle =
                VehicleManager.getInstance().getAndFetch((result.data as DocumentSearch).id.toString())
            val vehicleNumber: String = vehicle?.vehicleNumber.toString()
            // Navigation uses the created DocumentSearch record, cast from the result data.
            navigateAfterAdd(result.data as DocumentSearch)
        }
        result.error?.let {
            ViewUtils.hide(binding.progressView.llLoader)
            ToastUtils.showToast(it.message)
        }
    }

    private fun navigateAfterAdd(result: DocumentSearch) {
        val name = DocumentUtils.getEntityName(requireArguments().getString("entity_type"))


        val message = String.format(
            getString(R.string.entity_added),
            name,
            binding.vehicleNameEt.text,
            getString(R.string.entity_added)
        )
        ToastUtils.showToast(message)
        // The outgoing bundle has the same keys for every destination, and its "entry_source" is
        // always "add_new_entity". The incoming "entry_source" only picks the destination below.
        val bundle = Bundle().apply {
            putString("entity_type", requireArguments().getString("entity_type"))
            putString("entity_id", result.id.toString())
            putString("entity_value", result.valuePoint1)
            putString("entity_heading", name)
            putString("entry_source", "add_new_entity")
        }
        val entrySource = requireArguments().getString("entry_source")
        // The two service-flow sources return to the service record or schedule screens; any other
        // value, including a missing argument (null), goes to the template list.
        when (entrySource) {
            "SOURCE_SERVICE_RECORD_VEHICLE" -> {
                navigateTo(R.id.action_addVehicleFragment_to_addServiceRecordFragment, bundle)

            }
            "SOURCE_SERVICE_SCHEDULE_VEHICLE" -> {
                navigateTo(R.id.action_addVehicleFragment_to_addScheduleSelectServiceFragment, bundle)


            }
            else -> {
                navigateTo(R.id.action_addVehicleFragment_to_documentTemplateListFragment, bundle)

            }
        }

    }
}
