/*
 * A two-page pager with tab titles from resources; selecting a page asks LandingActivity's holder
 * to refresh its button. It also links the filter sheet to the subscriptions page: when
 * SubscriptionFilterViewModel's apply flag turns true, the flag is reset and the selected list
 * goes to SharedViewModel. Both view models are activity-scoped, so the sheet and the pages share
 * one instance of each.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevio.R
import com.ixlevio.alerts.ui.FilterTabsAdapter
import com.ixlevio.alerts.viewmodel.SharedViewModel
import com.ixlevio.alerts.viewmodel.SubscriptionFilterViewModel
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.databinding.FragmentAlertsBinding
import com.ixlevio.landing.LandingActivity

/** The alerts tab: page 0 lists the alerts, page 1 the subscriptions. */
class AlertsFragment : Fragment() {
    private var binding: FragmentAlertsBinding? = null
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private val filterViewModel: SubscriptionFilterViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAlertsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = arrayListOf(getString(R.string.passbook_alerts), getString(R.string.subscriptions))
        // The local copy shadows the field; setup stops if the view is already gone.
        val binding = binding ?: return
        binding.viewPager.adapter = FilterTabsAdapter(tabs, this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = tabs[position] }.attach()
        // The landing screen's create button shows on the subscriptions page only.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Does nothing when the host is not a LandingActivity.
            override fun onPageSelected(position: Int) {
                (activity as? LandingActivity)?.holder?.updateSubscriptionFab()
            }
        })
        // Filters applied in the subscription filter sheet reload the subscriptions page.
        filterViewModel.getApplyFilters().observe(viewLifecycleOwner) { apply ->
            if (apply) {
                // Reset before forwarding, because LiveData redelivers its last value to a new
                // observer and a true left in place would re-apply the filters after the view is
                // recreated.
                filterViewModel.setApplyFilters(false)
                sharedViewModel.applyFilters(filterViewModel.getSelectedFilters())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Returns 0 when the view is gone.
     */
    fun getTabIndex() = binding?.viewPager?.currentItem ?: 0

    fun getPresenter(): AlertsFragment = this

    fun openCreateSubscription() = ActivityNavigator().openSubscriptionScreen(requireContext(), null, null, null)
}
