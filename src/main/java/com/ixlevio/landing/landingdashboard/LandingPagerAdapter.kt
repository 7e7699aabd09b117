/*
 * Builds the landing ViewPager2 pages in initialize and serves them by position. Each tab key maps
 * to its position, so callers can jump to a tab by name. addPage grows fragments, tabPositions and
 * titles together, so index i of titles names page i. release empties all three, after which the
 * lookups return null or 0.
 */
package com.ixlevio.landing.landingdashboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.AlertsFragment
import com.ixlevio.documents.fragments.list.DocumentsListFragment
import com.ixlevio.landing.cardfragment.fragment.CardListFragment
import com.ixlevio.landing.dashboard.fragment.DashboardFragment
import com.ixlevio.landing.vahan.VahanFragment
import com.ixlevio.landing.vehiclefragment.fragment.VehicleListFragment
import com.ixlevio.maintenanceReminders.fragments.MaintenanceFragment
import com.ixlevio.reports.fragment.ReportsFragment

/** The landing tabs: one page per key, built by initialize(), titled from the string resources. */
class LandingPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Keys run from 0 to n-1 in insertion order, so position lookups and iteration order agree.
     */
    val fragments = LinkedHashMap<Int, Fragment>()
    /**
     * After initialize the positions are dashboard 0, cards 1, fastag 2, vehicle 3, vahan 4,
     * reports 5, documents 6, maintenance 7 and alerts 8.
     */
    val tabPositions = HashMap<String, Int>()
    private val titles = ArrayList<String>()

    /**
     * Falls back to 0, the dashboard page, when no fastag key is stored, as before initialize or
     * after release.
     */
    val fastagTabPosition: Int
        get() = tabPositions["fastag"] ?: 0
    /**
     * These getters scan for the first page of the given class and return null when there is none.
     */
    val vehicleFragment: VehicleListFragment?
        get() = fragments.values.firstOrNull { it is VehicleListFragment } as VehicleListFragment?
    val dashboardFragment: DashboardFragment?
        get() = fragments.values.firstOrNull { it is DashboardFragment } as DashboardFragment?
    val reportsScreenName: String?
        get() = (fragments.values.firstOrNull { it is ReportsFragment } as ReportsFragment?)?.getScreenName()

    /**
     * Each call appends. A second call without release adds another nine pages and moves every key
     * to the new copies.
     */
    fun initialize() {
        addPage("dashboard", R.string.landing_dash_title, DashboardFragment())
        addPage("cards", R.string.landing_cards_title, CardListFragment.newInstance(false))
        addPage("fastag", R.string.fastag_text, CardListFragment.newInstance(true))
        addPage("vehicle", R.string.landing_vehicle_title, VehicleListFragment())
        addPage("vahan", R.string.landing_vahan_info_title, VahanFragment())
        addPage("reports", R.string.reports_title, ReportsFragment())
        addPage("documents", R.string.documents_title, DocumentsListFragment())
        addPage("maintenance", R.string.landing_maintenance_title, MaintenanceFragment.newInstance())
        addPage("alerts", R.string.passbook_alerts, AlertsFragment())
    }

    private fun addPage(key: String, title: Int, fragment: Fragment) {
        // The position is read before the insert, so the first page gets 0. A repeated key points
        // at the later page, while both pages remain.
        tabPositions[key] = fragments.size
        fragments[fragments.size] = fragment
        titles.add(activity.getString(title))
    }

    fun getTitles(): List<String> = titles

    fun getItem(position: Int): Fragment? = fragments[position]

    /**
     * getValue throws NoSuchElementException for an unknown position. getItemCount is 0 before
     * initialize, so no page is requested then.
     */
    override fun createFragment(position: Int): Fragment = fragments.getValue(position)

    override fun getItemCount() = fragments.size

    fun release() {
        fragments.clear()
        tabPositions.clear()
        titles.clear()
    }
}
