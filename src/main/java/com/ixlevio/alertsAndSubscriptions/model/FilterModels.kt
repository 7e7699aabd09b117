/*
 * Selectable items for filter pickers, found by a case-insensitive search on the name.
 */
package com.ixlevio.alertsAndSubscriptions.model

import com.ixlevio.common.base.BaseSelectableItem

data class FilterListDataModel(val filterId: Long?, val displayName: String?) : BaseSelectableItem {
    /**
     * A null id gives "null", which every item with a null id shares.
     */
    override val uniqueId get() = filterId.toString()
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    override var isSelected = false
    /**
     * An empty query matches any non-null name; a null name never matches.
     */
    override fun doesSearchPresent(query: String) = displayName?.contains(query, true) == true
}

data class SubscriptionAlertFilter(val alertId: Long?, val alertKind: String?, val alertName: String?) : BaseSelectableItem {
    override val uniqueId get() = alertId.toString()
    override var isSelected = false
    override fun doesSearchPresent(query: String) = alertName?.contains(query, true) == true
}

class SubscriptionFilterListResponse(private val alertFilterDataList: List<SubscriptionAlertFilter>?) {
    fun getAlertFilterDataList() = alertFilterDataList
}
