/*
 * Adapts a replaceable item list to a ListView, using each item's position as its id.
 */
package com.ixlevio.common.customviews.powermenu

import android.widget.BaseAdapter

abstract class MenuBaseAdapter<T> : BaseAdapter() {
    var items: List<T> = emptyList()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()
}
