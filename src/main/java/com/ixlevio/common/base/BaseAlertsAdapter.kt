/*
 * Backs a RecyclerView with an AsyncListDiffer. Subclasses supply the diff callback, the layouts
 * and the holders. Every list passed to submitList is diffed off the main thread, with setLoading
 * true while the diff runs and false once the new list is committed. Binding and counting read the
 * differ's current list, so positions always refer to the last committed list.
 */
package com.ixlevio.common.base

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.core.viewholder.BaseViewHolder

/** A list adapter that diffs each submitted list, reporting the diffing through [setLoading]. */
abstract class BaseAlertsAdapter<T>(list: List<T>) : RecyclerView.Adapter<BaseViewHolder<T>>() {
    /**
     * The constructor's list goes straight to the differ, so it does not toggle setLoading.
     */
    private val differ = AsyncListDiffer(this, createDiffCallback()).also { it.submitList(list) }

    abstract fun createDiffCallback(): DiffUtil.ItemCallback<T>

    abstract fun setLoading(isLoading: Boolean)

    @LayoutRes
    abstract fun getLayoutRes(viewType: Int): Int

    abstract fun createViewHolder(view: View, viewType: Int): BaseViewHolder<T>

    /** A header row's state; null shows none. */
    abstract fun getPaginationState(): Pair<PagingState<T>, Boolean>?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        createViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.bind(differ.currentList[position])

    override fun onViewRecycled(holder: BaseViewHolder<T>) = holder.unbind()

    override fun getItemCount() = differ.currentList.size

    fun submitList(list: List<T>) {
        setLoading(true)
        // Only the latest submission's commit callback runs, because a superseded diff is dropped:
        // two quick submits give true, true, then a single false. Resubmitting the same list
        // instance commits at once.
        differ.submitList(list) { setLoading(false) }
    }
}
