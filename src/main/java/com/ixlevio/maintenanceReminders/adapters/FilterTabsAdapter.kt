/*
 * Builds one CustomTabsBar tab per title resource and keeps each label as "title (count)". Tab
 * clicks and selectTab share one path: the bar selects index position − 1 and the listener
 * receives position. With three titles, tapping the first tab selects bar index 0 and reports 1.
 */
package com.ixlevio.maintenanceReminders.adapters

import com.ixlevio.R
import com.ixlevio.common.widget.CustomTabsBar
import com.ixlevio.landing.landingdashboard.tabs.FilterAdapterListener

/** Tabs titled by string resources and labelled "title (count)"; positions start at 1, as the listener reads them. */
class FilterTabsAdapter(
    private val titles: List<Int>,
    private val tabsBar: CustomTabsBar,
    private val listener: FilterAdapterListener,
) {
    /**
     * Declared before the init block, so the tabs exist when init writes their first labels.
     */
    private val tabs = titles.indices.map { index -> tabsBar.addTab { selectTab(index + 1) } }

    init {
        setCounts(titles.map { 0 })
    }

    fun selectTab(position: Int) {
        tabsBar.select(position - 1)
        listener.onFilterSelected(position)
    }

    fun setCounts(counts: List<Int>) {
        // Missing counts read as 0 and extra counts are ignored; for example, counts [4] on three
        // tabs give 4, 0 and 0.
        tabs.forEachIndexed { i, tab ->
            tab.text = tab.context.getString(R.string.reminder_tab_count, tab.context.getString(titles[i]), counts.getOrElse(i) { 0 })
        }
    }
}
