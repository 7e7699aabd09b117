/*
 * Lets list items be identified, toggled as selected and matched against a search query.
 */
package com.ixlevio.common.base

/** An item of BaseMultiSelectListAdapter; [uniqueId] is its numeric id as text. */
interface BaseSelectableItem {
    val uniqueId: String
    var isSelected: Boolean
    fun doesSearchPresent(query: String): Boolean
}
