/*
 * Keeps its own item list and grows it page by page: addData appends and announces only the
 * inserted range, while clearItems empties the list and refreshes everything. Subclasses give
 * layouts and holders and must still implement onBindViewHolder.
 */
package com.ixlevio.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.core.viewholder.BaseViewHolder

/** The list adapter of a PaginatedViewModel: loaded pages are appended with [addData]. */
abstract class PageAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {
    private val items = mutableListOf<T>()

    @LayoutRes
    abstract fun getItemLayout(viewType: Int): Int

    abstract fun createViewHolder(viewType: Int, view: View, parent: ViewGroup): BaseViewHolder<T>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        createViewHolder(viewType, LayoutInflater.from(parent.context).inflate(getItemLayout(viewType), parent, false), parent)

    override fun getItemCount() = items.size

    override fun onViewRecycled(holder: BaseViewHolder<T>) = holder.unbind()

    /**
     * Throws IndexOutOfBoundsException for a position outside the loaded items.
     */
    fun getItem(position: Int): T = items[position]

    fun addData(list: List<T>) {
        // With 10 items and a page of 5, this notifies an insertion at positions 10 to 14; an
        // empty page changes nothing.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
}
