/*
 * Supplies one ViewPager2 page per tab name, choosing the fragment by comparing the name with the
 * passbook_alerts string: a match gives an AlertListFragment, any other name a
 * SubscriptionListFragment.
 */
package com.ixlevio.alerts.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.AlertListFragment
import com.ixlevio.alertsAndSubscriptions.framgents.SubscriptionListFragment
import com.ixlevio.core.view.ViewUtils

class FilterTabsAdapter(private val tabsNameList: ArrayList<String>, fragment: Fragment):
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
       return tabsNameList.size
    }

    override fun createFragment(position: Int): Fragment {
        // A new fragment is created on each call.
        if(tabsNameList[position] == ViewUtils.getString(this, R.string.passbook_alerts))
            return AlertListFragment()
        else
            return SubscriptionListFragment()
    }

}
