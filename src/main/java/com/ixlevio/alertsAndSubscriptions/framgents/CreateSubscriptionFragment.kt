/*
 * Runs a step-by-step flow that creates a new alert subscription or edits an existing one, inside
 * a nested navigation host, with a stepper view showing progress. Setup runs in a fixed order:
 * build the graph, take a view model scoped to that graph, fill it from the arguments, then build
 * the stepper from what was filled in. The RecipientSelectionListener callbacks read and write
 * that shared view model. Back presses move the stepper and the nested back stack together, except
 * while the stepper is hidden for the user search. Saving runs the request and closes the activity
 * on success.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.alerts.viewmodel.CreateSubscriptionNavViewModel
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterType
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListEvents
import com.ixlevio.common.selectRecipient.Recipient
import com.ixlevio.common.selectRecipient.RecipientSelectionListener
import com.ixlevio.common.selectRecipient.SelectRecipientsFragment
import com.ixlevio.common.widget.stepperProgress.StepperItem
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.databinding.FragmentCreateSubscriptionBinding
import com.ixlevio.documents.BaseFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CreateSubscriptionFragment : BaseFragment(), RecipientSelectionListener {

    /**
     * Resolved on first use in setupNavGraph; the cast throws if no NavHostFragment with this id
     * is in the child fragment manager by then.
     */
    private val navController: NavController by lazy {
        val navHost =
            childFragmentManager.findFragmentById(R.id.nav_host_create_subscription) as NavHostFragment
        navHost.navController
    }

    /**
     * Assigned in initViewModel; any listener callback that runs before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navViewModel: CreateSubscriptionNavViewModel

    /**
     * Set to null in onDestroyView, so every use goes through ?. and does nothing once the view is
     * gone.
     */
    private var binding: FragmentCreateSubscriptionBinding? = null

    /**
     * The order matters: getViewModelStoreOwner needs the graph already set, and setupStepper
     * reads selectUsersEnabled, which applyArguments writes.
     */
    override fun initViews() {
        setupNavGraph()
        initViewModel()
        applyArguments()
        setupStepper()
    }

    private fun setupNavGraph() {
        val subscriptionId = requireArguments().getLong("key_subscription_id")
        // A missing key reads as 0, so only a positive id counts as an edit.
        val isUpdate = subscriptionId > 0L
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_create_subscription)
        // Editing an existing subscription skips the category step
        navGraph.setStartDestination(
            if (isUpdate) R.id.createSubscriptionEnterDetailsFragment
            else R.id.createSubscriptionPickCategoryFragment
        )
        // The host's arguments become the start destination's arguments.
        navController.setGraph(navGraph, requireArguments())
    }

    private fun initViewModel() {
        val viewModelProvider =
            ViewModelProvider(navController.getViewModelStoreOwner(R.id.nav_graph_create_subscription))
        navViewModel =
            viewModelProvider[CreateSubscriptionNavViewModel::class.java]
    }

    private fun applyArguments() {
        val subscriptionId = requireArguments().getLong("key_subscription_id")
        if (subscriptionId > 0L) {
            navViewModel.entityId = subscriptionId
            // Kind and name come from the arguments and are null if those keys are absent.
            navViewModel.alertFilter = SubscriptionAlertFilter(
                null,
                requireArguments().getString("key_subscription_kind"),
                requireArguments().getString("key_subscription_name")
            )
            // This flag also marks edit mode for the stepper, the title, the save button text and
            // the save message.
            navViewModel.selectUsersEnabled = true
            setTitle(getString(R.string.edit_subscription))
        } else {
            setTitle(getString(R.string.create_new_subscription))
        }
    }

    private fun setupStepper() {
        val stepperList = arrayListOf(
            StepperItem(1, getString(R.string.enter_details)),
            StepperItem(2, getString(R.string.select_recipients))
        )
        // Create mode puts the category step first, giving three steps (0, 1, 2); edit mode shows
        // only steps 1 and 2.
        if (!navViewModel.selectUsersEnabled) {
            stepperList.add(
                0,
                StepperItem(0, getString(R.string.pick_category))
            )
        }
        binding?.stepperProgressView?.setList(stepperList)
    }

    override fun hasPendingChanges(): Boolean {
        // Reflects the last value passed to setFilterEnabled.
        return navViewModel.recipientsEditable
    }

    override fun onBackPressed() {
        // The recipient screen's selection is saved before any back navigation.
        notifyRecipientsFragment()
        // A hidden stepper means the user search from onSelectUsersClicked is open, so only the
        // nested stack is popped and the step stays the same.
        if (binding?.stepperProgressView?.visibility == View.VISIBLE) {
            handleBack()
        } else {
            navController.popBackStack()
        }
    }

    private fun notifyRecipientsFragment() {
        val navHost =
            childFragmentManager.findFragmentById(R.id.nav_host_create_subscription) as NavHostFragment
        val navFragments = navHost.childFragmentManager.fragments
        // The last fragment in the nested host is treated as the current screen; saveData runs
        // only when it is a SelectRecipientsFragment.
        if (navFragments.isNotEmpty()) {
            (navFragments.last() as? SelectRecipientsFragment)?.saveData()
        }
    }

    private fun handleBack() {
        val currentStep = binding?.stepperProgressView?.currentStep
        // At the first stepper position the base class handles back. Otherwise the stepper and the
        // nested stack each go back one, so they stay in step.
        if (currentStep == 0) {
            super.onBackPressed()
        } else {
            binding?.stepperProgressView?.previousStep()
            navController.popBackStack()
        }
    }

    override fun onRecipientsUpdated(selectedRecipients: ArrayList<Recipient>?) {
        navViewModel.selectedRecipients = selectedRecipients
    }

    override fun getSelectedRecipients(): ArrayList<Recipient>? {
        // Reading the recipients also shows the stepper again after onSelectUsersClicked hid it,
        // and resets the title.
        setStepperVisible(true)
        setTitle(getTitleText())
        return navViewModel.selectedRecipients
    }

    override fun setFilterEnabled(enabled: Boolean) {
        navViewModel.recipientsEditable = enabled
    }

    override fun getSaveButtonText(): String {
        return if (navViewModel.selectUsersEnabled) {
            getString(R.string.save_text)
        } else {
            getString(R.string.create_subscription)
        }
    }

    override fun onSelectUsersClicked() {
        setStepperVisible(false)
        // The users are fetched, not taken from the last entity field's preset choices.
        navViewModel.setEntityList(null)
        // Opens a multi-select user search where "active_users" serves as both the autocomplete id
        // and the filtering id.
        navController.navigate(
            R.id.action_subscriptionSelectRecipientsFragment_to_alertFilterSearchFragment,
            Bundle().apply {
                putString("display_name", getString(R.string.users))
                putString("autocomplete_id", "active_users")
                putSerializable("filter_type", AlertFilterType.USERS_ENTITY)
                putBoolean("is_multi_select", true)
                putString("filtering_id", "active_users")
            }
        )
        notifyRecipientsFragment()
    }

    override fun onRecipientsSaved(selectedRecipients: ArrayList<Recipient>?) {
        setLoaderVisible(true)
        lifecycleScope.launch {
            // The save call suspends and returns an observable result, and the loader stays
            // visible until an observer receives that result.
            val saveResult = navViewModel.createOrUpdateSubscription()
            val owner = viewLifecycleOwner
            // Attach the observer only once
            if (!saveResult.hasObservers()) {
                saveResult.observe(owner) { result ->
                    if (result.data != null) {
                        val messageRes = if (navViewModel.selectUsersEnabled) {
                            R.string.subscription_update_message
                        } else {
                            R.string.subscription_created_message
                        }
                        val subscriptionName = navViewModel.alertFilter?.alertName
                        ToastUtils.showToast(getString(messageRes, subscriptionName))
                        EventBus.getDefault()
                            .post(SubscriptionListEvents("refresh_subscriptions_list"))
                        requireActivity().finish()
                    }
                    result.error?.message?.let {
                        ToastUtils.showToast(it)
                    }
                    setLoaderVisible(false)
                }
            }
        }
    }

    fun setLoaderVisible(isVisible: Boolean) {
        binding?.let {
            it.loaderLayout.root.setVisible(isVisible)
        }
    }

    override fun showsStepper() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own inflater and does not attach the view to the container.
        binding = FragmentCreateSubscriptionBinding.inflate(layoutInflater)
        return binding?.root
    }

    fun setStepperVisible(visible: Boolean) {
        binding?.stepperProgressView?.setVisible(visible)
    }

    fun resetSteps() {
        binding?.stepperProgressView?.reset()
    }

    fun getTitleText(): String {
        return if (navViewModel.selectUsersEnabled) {
            getString(R.string.edit_subscription)
        } else {
            getString(R.string.create_new_subscription)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view.
        binding = null
    }

    override fun getScreenName() = "Create subscription host fragment"

    override fun getSubtitle(): String? = null

    companion object
}
