/*
 * Triggers paging from RecyclerView scroll events. Subclasses report whether another page exists
 * and whether a load is running, and loadMore is called near the end of the list.
 */
package com.ixlevio.core.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page once the last visible row is within [threshold] rows of the end. */
abstract class LinearScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val threshold: Int,
) : RecyclerView.OnScrollListener() {
    abstract fun hasMorePages(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun loadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls count, and nothing happens while a load is running or when no
        // pages remain, which keeps loadMore from firing again during a fetch.
        if (dy <= 0 || isLoading() || !hasMorePages()) return
        // For example, with 20 items and a threshold of 5, reaching the last visible index 15
        // gives 15 + 5 >= 20, so loadMore runs.
        if (layoutManager.findLastVisibleItemPosition() + threshold >= layoutManager.itemCount) loadMore()
    }
}
