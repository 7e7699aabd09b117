/*
 * Shows a bottom sheet where the user picks alert types to filter subscriptions by. On creation it
 * shows a loading layout and observes the filter list from a fragment-scoped AlertViewModel. When
 * data arrives it stores the filters, builds the adapter with an extra "select all" row, restores
 * the selection kept in the activity-scoped SubscriptionFilterViewModel, and attaches a search
 * controller that feeds queries into the adapter. Apply writes the chosen filters back to that
 * shared model, and reset clears them. Reset, close and apply each end by dismissing the dialog.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixlevio.R
import com.ixlevio.alerts.ui.SubscriptionFilterAdapter
import com.ixlevio.alerts.viewmodel.AlertViewModel
import com.ixlevio.alerts.viewmodel.SubscriptionFilterViewModel
import com.ixlevio.alertsAndSubscriptions.model.FilterListDataModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionFilterListResponse
import com.ixlevio.common.widget.BaseBottomSheetDialogFragment
import com.ixlevio.documents.DocumentSearchController
import com.ixlevio.core.Resource
import com.ixlevio.core.callbacks.ResponseCallback
import com.ixlevio.core.utils.KeyboardUtils
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.SubscriptionFilterBinding
import kotlinx.coroutines.launch

class SubscriptionFilterBottomSheetDialog : BaseBottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so the selected filters outlive this dialog and are shared with
     * other fragments of the same activity.
     */
    private val filterViewModel: SubscriptionFilterViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the loaded filter list lasts only as long as this dialog.
     */
    private val alertViewModel: AlertViewModel by viewModels()
    private var adapter: SubscriptionFilterAdapter? = null
    private var binding: SubscriptionFilterBinding? = null

    companion object {
        fun newInstance() = SubscriptionFilterBottomSheetDialog()
    }

    override fun getTheme(): Int {
        return R.style.LocoBottomSheetDialogTheme
    }

    /**
     * Returns 0 because the layout is inflated through the view binding in onCreateView.
     */
    override fun getContentLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SubscriptionFilterBinding.inflate(layoutInflater)
        // Assigned before setupWindow runs, because applyBackground checks view before setting the
        // background.
        view = binding?.root
        setupWindow()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping these references keeps the fragment from holding the destroyed view hierarchy.
        adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupViews so the sheet opens fully expanded rather than at its peek height.
        setBottomSheetExpanded(view)
        setupViews()
        setupCloseButton()
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())

        // The adapter is built only once filters are stored. Its extra row uses id -1 and a
        // "select all" label, apart from the real filter ids.
        alertViewModel.getAlertFilters()?.let { filters ->
            adapter = SubscriptionFilterAdapter(filters, enableObserver, true, SubscriptionAlertFilter(-1, null, getString(R.string.select_all, getString(R.string.alert_types))))
            binding?.recyclerView?.adapter = adapter
        }
        setupSearchView()
    }

    private fun setupViews() {
        setupButtons()
        observeFilters()
    }

    private fun observeFilters() {
        binding?.loadingLayout?.let { ViewUtils.show(it) }
        alertViewModel.getFilterList().apply {
            // Skips registering again when an observer is already attached, so one response is not
            // handled twice.
            if (!hasObservers()) {
                observe(viewLifecycleOwner) { response ->
                    handleFilterResponse(response)
                }
            }
        }
    }

    private fun handleFilterResponse(response: Resource<SubscriptionFilterListResponse>) {
        // setAlertFilters must come first, because setupRecyclerView reads the filters back and
        // updateSelectedAlertIds needs the adapter it creates.
        response.data?.let {
            alertViewModel.setAlertFilters(it.getAlertFilterDataList())
            setupRecyclerView()
            updateSelectedAlertIds()
        } ?: ToastUtils.showToast(response.error?.message)
        binding?.loadingLayout?.let { ViewUtils.hide(it) }
    }

    private val enableObserver =
        ResponseCallback<Boolean> { enable ->
            binding?.buttons?.applyButton?.let {
                // The adapter reports whether the apply button may be enabled. The click listener
                // is passed in so it is attached only when the button is enabled.
                ViewUtils.setEnabledState(it, enable, applyClickListener)
            }
        }

    private fun setupSearch(controller: DocumentSearchController<FilterListDataModel>) {
        controller.attachSearchView(binding?.searchView)
        controller.initSearch()
        controller.setHint(getString(R.string.search_alert_types))
    }

    private fun setupButtons() {
        binding?.buttons?.resetButton?.apply {
            setText(R.string.reset)
            setOnClickListener { onResetClicked() }
        }

        binding?.buttons?.applyButton?.apply {
            setText(R.string.apply_filters)
            isAllCaps = false
            // The apply button starts disabled with no listener until the adapter reports a usable
            // selection.
            ViewUtils.setEnabledState(this, false, null)
        }
    }

    private val applyClickListener = View.OnClickListener {
        applySelectedFilters()
    }

    private fun onResetClicked() {
        // Empties the shared list in place, then sets the apply flag so listeners see an empty
        // selection.
        filterViewModel.getSelectedFilters().clear()
        filterViewModel.setApplyFilters(applyFilters = true)
        dismissDialog()
    }

    private fun setupCloseButton() {
        binding?.closeButton?.setOnClickListener { onCloseClicked() }
    }

    private fun onCloseClicked() {
        dismissDialog()
    }

    private fun setBottomSheetExpanded(view: View) {
        BottomSheetBehavior.from(view.parent as View).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun updateSelectedAlertIds() {
        // Filters with a null alertId are dropped; selected ids 3, null and 7 become the set {3,
        // 7}.
        val selectedAlerts = filterViewModel.getSelectedFilters().mapNotNull { it.alertId }
        adapter?.setDefaultSelectedItemSet(false, selectedAlerts.toHashSet())
    }

    override fun setupContent() {
    }

    override fun setupWindow() {
        applyBackground(R.drawable.bg_savings_calculator_white)
        dialog?.window?.let { KeyboardUtils.adjustSoftInput(it) }
    }

    private fun applyBackground(resId: Int) {
        if (view != null && context != null) {
            requireView().background = ContextCompat.getDrawable(requireContext(), resId)
        }
    }

    private fun setupSearchView() {
        binding?.searchView?.let {
            ViewUtils.show(it)
        }
        val searchController = DocumentSearchController<FilterListDataModel> {
            // A null query is ignored. Any other query switches the adapter into search mode and
            // passes it on.
            it?.let {
                adapter?.searchEnabled = true
                adapter?.updateSearchQuery(it)
            }
        }
        // Tied to the view lifecycle, so the controller follows the view's creation and teardown.
        viewLifecycleOwner.lifecycle.addObserver(searchController)
        setupSearch(searchController)
    }

    private fun applySelectedFilters() {
        // If the adapter is null or its selection is not an ArrayList, the block is skipped and
        // the dialog simply closes.
        lifecycleScope.launch {
            (adapter?.getSelectedItems() as? ArrayList<Long>)?.let { selectedAlertIds ->
                // Early exit if no items are selected
                if (selectedAlertIds.isEmpty()) {
                    // An empty selection leaves the shared filters unchanged.
                    dismissDialog()
                    return@launch
                }
                // Keep only the filters whose ids were selected
                val filterList = ArrayList<SubscriptionAlertFilter>(selectedAlertIds.size)
                // The result follows the order of the loaded filters, not the order of selection:
                // for filters 1, 2 and 3 with selection [3, 1], the list is [1, 3].
                alertViewModel.getAlertFilters()?.forEach { filter ->
                    if (selectedAlertIds.contains(filter.alertId)) {
                        filterList.add(
                            filter,
                        )
                    }
                }
                // Update the ViewModel with the filtered list
                filterViewModel.setSelectedFilters(filterList)
            }
            dismissDialog()
        }
    }
}
