/*
 * Shows the user's subscriptions in a list and lets them edit, delete or filter them. A
 * fragment-scoped list viewModel fetches data with filters from an activity-scoped shared
 * viewModel. Results come back asynchronously as SubscriptionListEvents over EventBus, and the
 * fragment hands them back to the list viewModel. The fragment then renders that viewModel's
 * LiveData for loading, empty, count and badge state. Adapter clicks store the chosen subscription
 * in the shared viewModel, and the power-menu callback reads it from there. The view binding and
 * EventBus registration live only from onViewCreated to onDestroyView.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.alerts.ui.SubscriptionAdapter
import com.ixlevio.alerts.viewmodel.SharedViewModel
import com.ixlevio.alerts.viewmodel.SubscriptionListViewModel
import com.ixlevio.alertsAndSubscriptions.model.Subscription
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListEvents
import com.ixlevio.common.base.BaseFragment
import com.ixlevio.common.base.ListDataWrapper
import com.ixlevio.common.customviews.powermenu.ActionCallback
import com.ixlevio.common.widget.dialog.ConfirmationDialog
import com.ixlevio.common.widget.dialog.DialogListener
import com.ixlevio.core.analytics.AnalyticsEvents
import com.ixlevio.core.analytics.AnalyticsTracker
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.FragmentSubscriptionsBinding
import com.ixlevio.events.ReminderActionEvent
import com.ixlevio.auth.permission.PermissionChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * Needs activityNavigator injected before any menu action runs. It also needs an activity that can
 * supply SharedViewModel, because both viewModels are resolved lazily.
 */
class SubscriptionListFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every access uses safe calls, so callbacks
     * that arrive with no view silently skip their UI updates.
     */
    private var binding: FragmentSubscriptionsBinding? = null

    // List viewModel scoped to this fragment, shared viewModel scoped to the activity
    private val subscriptionListViewModel by viewModels<SubscriptionListViewModel>()
    private val sharedViewModel by activityViewModels<SharedViewModel>()

    /**
     * Kept so repeated taps reuse one dialog instance. Both dialogs are dropped in onDestroyView
     * along with the view.
     */
    private var filterDialog: SubscriptionFilterBottomSheetDialog? = null
    private var detailsSheet: SubscriptionDetailsBottomSheetDialog? = null

    /**
     * Acts on whatever subscription the adapter last stored in sharedViewModel. Actions are
     * matched ignoring case. An action matching neither branch leaves eventName null, and logEvent
     * is still called with that null.
     */
    private val powerMenuListener = ActionCallback<ReminderActionEvent> { position, item ->
        val currentSubscription = sharedViewModel.getSelectedSubscription().value
        subscriptionListViewModel.dismissPowerMenu()

        var eventName: String? = null
        when {
            "SUBSCRIPTION_EDIT".equals(item.getAction(), true) -> {
                activityNavigator.openSubscriptionScreen(
                        requireContext(),
                        currentSubscription?.subscriptionId,
                        currentSubscription?.alertName,
                        currentSubscription?.alertKind,
                )
                eventName = AnalyticsEvents.editSubscriptionEvent()
            }

            "SUBSCRIPTION_DELETE".equals(item.getAction(), true) -> {
                val name = currentSubscription?.alertName
                val id = currentSubscription?.subscriptionId
                // The confirmation appears only when both name and id are present. The delete
                // analytics event is logged even when no dialog is shown.
                if (name != null && id != null) confirmDelete(name, id)
                eventName = AnalyticsEvents.deleteSubscriptionEvent()
            }
        }
        AnalyticsTracker.logEvent(
                getScreenName(), eventName
        )
    }

    // Init settings
    override fun setViewId() = R.layout.fragment_subscriptions
    override fun getScreenName(): String = "Subscription fragment"
    override fun setupComponents() {}

    // Initializers

    init {
        // Runs at construction, before any lifecycle callback, so activityNavigator is set before
        // the adapter or menu can call into it.
        AppInjector.getInstance().getComponent().inject(this)
    }

    @Inject lateinit var activityNavigator: ActivityNavigator

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentSubscriptionsBinding.inflate(
                inflater, container, false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so bus events are delivered only while a
        // view exists.
        ViewUtils.registerEventBus(this)
        // init comps and observe ui changes
        binding?.filterButton?.setOnClickListener { showFilterDialog() }
        setupRecyclerView()
        observeSharedState()
        observeEmptyContainer()
        observeFilterState()
        observeHide()
        observeProgress()
        observeSubscriptionCount()

        // get all subscriptions
        subscriptionListViewModel.fetchSubscriptions(sharedViewModel.getFilters())
        observeCountBadge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ViewUtils.unregisterEventBus(this)
        filterDialog = null
        detailsSheet = null
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cached adapter calls back into this fragment, so a recreated fragment builds its own.
        subscriptionListViewModel.setAdapter(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscriptionListEventReceived(event: SubscriptionListEvents) {
        // Messages are compared exactly, including case. Any other message is ignored.
        when (event.message) {
            "subscriptions_list_received_success" -> {
                // The success event must carry a ListDataWrapper. The element type is
                // erased, so only the outer type is checked at runtime.
                val res =
                    event.`object` as ListDataWrapper<Subscription>
                subscriptionListViewModel.onSubscriptionsReceived(
                        res.list, res.isInitialLoad
                )
            }

            "subscriptions_list_received_failed" -> {
                // Safe cast: a payload that is not a String yields a null message for the error
                // toast.
                val errorMessage = (event.`object`) as? String
                subscriptionListViewModel.onSubscriptionsFailed()
                ToastUtils.showErrorToast(errorMessage)
            }

            "refresh_subscriptions_list" -> {
                // A refresh reuses the current shared filters, the same way the initial load does.
                subscriptionListViewModel.fetchSubscriptions(sharedViewModel.getFilters())
            }
        }
    }

    private fun confirmDelete(name: String, id: Long) {
        // Only onConfirm acts. Cancelling closes the dialog with no further effect.
        ConfirmationDialog(
                requireContext(),
                "",
                getString(R.string.delete_subscription_confirmation_title),
                getString(R.string.yes_delete),
                getString(R.string.cancel_text),
                object : DialogListener {
                    override fun onConfirm() {
                        deleteSubscriptionById(name, id)
                    }

                    override fun onCancel() {

                    }
                }
        )
    }

    // SUBSCRIPTION COUNT
    private fun observeSubscriptionCount() {
        subscriptionListViewModel.getSubscriptionCount().let {
            // The viewModel outlives the view. This guard stops a second observer from being
            // attached while one is still registered on this LiveData.
            if (!it.hasObservers()) {
                it.observe(viewLifecycleOwner) { count ->
                    binding?.subscriptionCount?.text = count.toString()
                }
            }
        }
    }

    // DELETE
    private fun deleteSubscriptionById(subscriptionName: String, id: Long) {
        // The loader is shown before the request starts and is hidden by the observer on every
        // emission it receives.
        binding?.loaderBinding?.root?.let {
            ViewUtils.show(it)

        }
        subscriptionListViewModel.deleteSubscription(id).let {
            if (!it.hasObservers()) {
                // Observed with the fragment as owner rather than viewLifecycleOwner, so the
                // result still arrives if the view is torn down meanwhile. Only non-null data
                // counts as success: it triggers a refetch with current filters and a toast with
                // the name. Any error message is shown on its own, separately from the data check.
                it.observe(this) { resource ->
                    if (resource.data != null) {
                        subscriptionListViewModel.fetchSubscriptions(sharedViewModel.getFilters())
                        ToastUtils.showToast(getString(R.string.deleted_message, subscriptionName))
                    }
                    resource.error?.message?.let(ToastUtils::showToast)
                    binding?.loaderBinding?.root?.let {
                        ViewUtils.hide(it)
                    }
                }
            }
        }
    }

    // FILTER DIALOG
    private fun showFilterDialog() {
        // Created on first use, then reused for later taps.
        if (filterDialog == null) {
            filterDialog = SubscriptionFilterBottomSheetDialog.newInstance()
        }
        // Returns early while the dialog is attached, so a second tap does not show it twice.
        if (filterDialog?.isAdded == true) {
            return
        }
        filterDialog?.show(childFragmentManager, "SUBSCRIPTION_FILTER_DIALOG")
    }

    // DETAILS BOTTOM SHEET DIALOG
    private fun showDetailsSheet() {
        // Same reuse and already-added guard as the filter dialog.
        if (detailsSheet == null) {
            detailsSheet = SubscriptionDetailsBottomSheetDialog.newInstance()
        }
        if (detailsSheet?.isAdded == true) {
            return
        }
        detailsSheet?.show(
                childFragmentManager, "SUBSCRIPTION_DETAILS_BOTTOM_SHEET_DIALOG"
        )
    }

    // EMPTY STATE
    private fun observeFilterState() {
        subscriptionListViewModel.isEmpty().let {
            if (!it.hasObservers()) {
                it.observe(viewLifecycleOwner) { showEmpty ->
                    updateEmptyState(showEmpty)
                }
            }
        }
    }

    // UI

    private fun updateEmptyState(showEmpty: Boolean) {
        // The list and the empty-state view are always toggled opposite to each other.
        binding?.emptyState?.root?.let { ViewUtils.setVisible(it, showEmpty) }
        binding?.recyclerView?.let { ViewUtils.setVisible(it, !showEmpty) }
        binding?.emptyState?.image?.setImageResource(R.drawable.ic_bell_add)
        // The heading text depends only on whether any filters are applied, not on how many. For
        // example, one filter selects the "applied filter" texts.
        if (subscriptionListViewModel.getAppliedFilters().size > 0) {
            binding?.emptyState?.heading?.text =
                    getString(R.string.no_subscription_applied_filter_heading)
            binding?.emptyState?.subheading?.text =
                    getString(R.string.no_subscription_applied_filter_subheading)
            binding?.emptyStateLayout?.let {
                ViewUtils.show(it)
            }
        } else {
            binding?.emptyState?.heading?.text = getString(R.string.no_subscription_occured)
            binding?.emptyState?.subheading?.text = getString(R.string.add_new_subscription)

            binding?.emptyStateLayout?.let {
                ViewUtils.setVisible(it, showEmpty.not())
            }
        }
    }

    private fun observeHide() {
        // Only true values act, and only when the parent implements HideableParent. Other parents
        // ignore the signal.
        subscriptionListViewModel.shouldHideParent().observe(viewLifecycleOwner) {
            if (it && parentFragment is HideableParent) {
                (parentFragment as HideableParent).hideSubscriptions()
            }
        }
    }

    private fun observeEmptyContainer() {
        subscriptionListViewModel.isEmptyContainerVisible().observe(viewLifecycleOwner) { visible ->
            binding?.emptyContainer?.let { ViewUtils.setVisible(it, visible) }
        }
    }

    private fun observeProgress() {
        subscriptionListViewModel.isLoading().let {
            if (!it.hasObservers()) {
                it.observe(viewLifecycleOwner) { shouldLoad ->
                    binding?.progressBar?.let { ViewUtils.setVisible(it, shouldLoad) }
                }
            }
        }
    }

    private fun observeCountBadge() {
        subscriptionListViewModel.getFilterCount().let {
            if (!it.hasObservers()) {
                it.observe(viewLifecycleOwner) { count ->
                    binding?.countBadge?.let {
                        // The badge is visible only for counts above zero. For example, 3 shows
                        // "3", while 0 hides the badge although its text is still set to "0".
                        ViewUtils.setVisible(
                                it, count > 0
                        )
                    }
                    binding?.countBadge?.text = count.toString()
                }
            }
        }
    }

    // SHARED EVENTS

    private fun observeSharedState() {
        // The flag lives in the activity-scoped viewModel, so any holder of that viewModel can
        // request a reload of this list.
        sharedViewModel.shouldReload().let {
            if (!it.hasObservers()) {
                it.observe(viewLifecycleOwner) { shouldReload ->
                    updateReloadState(shouldReload)
                }
            }
        }
    }

    private fun updateReloadState(shouldReload: Boolean) {
        if (shouldReload) {
            subscriptionListViewModel.fetchSubscriptions(sharedViewModel.getFilters())
            // Resetting to false matters because LiveData redelivers its last value to each new
            // observer. Left true, every view recreation would trigger another fetch.
            sharedViewModel.setReload(false)
        }
    }

    // RECYCLER VIEW ADAPTER

    private fun createAdapter(listener: ActionCallback<ReminderActionEvent>): SubscriptionAdapter {
        // The adapter is cached in the list viewModel, so it outlives view recreation and keeps
        // its items. A new one is built on first use and for each new fragment instance.
        return subscriptionListViewModel.getAdapter() ?: SubscriptionAdapter({
            // A plain click only records the selection.
            sharedViewModel.selectSubscription(it)
        },
                {
                    // The selection is stored before the details sheet is shown.
                    sharedViewModel.selectSubscription(it)
                    showDetailsSheet()
                },
                listener
        ).also {
            subscriptionListViewModel.setAdapter(it)
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager =
                LinearLayoutManager((binding?.root?.context), RecyclerView.VERTICAL, false)
        binding?.recyclerView?.layoutManager = linearLayoutManager
        binding?.recyclerView?.adapter = createAdapter(powerMenuListener)
        // The scroll listener is added to the fresh RecyclerView from the current binding, so
        // listeners do not build up across view recreations.
        binding?.recyclerView?.addOnScrollListener(
                subscriptionListViewModel.createScrollListener(
                        linearLayoutManager
                )
        )
    }

    fun reloadSubscriptions() {
        // Skips only when the value is exactly false. Both null (never set) and true go on to
        // fetch with the current filters.
        if (subscriptionListViewModel.shouldHideParent().value == false) return
        subscriptionListViewModel.fetchSubscriptions(sharedViewModel.getFilters())
    }


    companion object {
        /**
         * A null answer from the permission check counts as disabled.
         */
        fun isFeatureEnabled() = PermissionChecker.isSubscriptionEnabled() ?: false
    }
}
