package com.ixlevio.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.core.listener.LinearScrollListener

/**
 * PaginatedViewModel
 * Description: Parent viewModel class to implement pagination for the list views.
 * In every viewModel which you want to use pagination, you have to extend PaginatedViewModel,
 * after that you have to implement four abstract members mentioned below.
 *
 * 1- fun getAdapter(): PageAdapter<T>?
 *    This adapter receives the items of every loaded page.
 *
 * 2- fun getPageSize(): Int
 *    This parameter is the page size you want to use when fetching a page from server.
 *
 * 3- fun hasMorePages(): Boolean
 *    This tells the scroll listener whether another page can be loaded.
 *
 * 4- fun loadData(startIndex: Int, endIndex: Int, isFreshLoad: Boolean)
 *    This method will be called internally with the start and end index of the requested page,
 *    so here you should make a call to your background service and fetch the items.
 *
 * When you implement loadData method, at the end of this you should
 * call #onDataLoaded with the loaded items.
 *
 *    { items ->
 *           onDataLoaded(items)
 *    }
 *
 * The listener returned by createScrollListener should be attached to the recycler view.
 **/
abstract class PaginatedViewModel<T> : ViewModel() {

    abstract fun loadData(startIndex: Int, endIndex: Int, isFreshLoad: Boolean)
    abstract fun hasMorePages(): Boolean
    abstract fun getPageSize(): Int
    abstract fun getAdapter(): PageAdapter<T>?

    private var _isLoading = false
    val isLoading get() = _isLoading
    private var pageStart = 0
    private var pageEnd = 0
    var totalCount = 0

    var initialLoadingLiveData = MutableLiveData<Boolean>()
    var errorLiveData = MutableLiveData<Boolean>()
    var loadingMoreLiveData = MutableLiveData<Boolean>()
    var emptyLiveData = MutableLiveData<Boolean>()

    private fun resetPagination() {
        pageStart = 0
        // fetchDataFromServer(true) restarts at 0 regardless, so this pageEnd is replaced on the
        // next load.
        pageEnd = getPageSize()
        _isLoading = false
    }

    /**
     * Update the livedata and data after data loaded from the server.
     * */
    fun onDataLoaded(dataList: List<T>) {
        // Clearing the loading flag here is what allows the scroll listener to request the next
        // page.
        _isLoading = false
        loadingMoreLiveData.value = false
        errorLiveData.value = false
        initialLoadingLiveData.value = true
        // An empty page leaves the adapter untouched; the list counts as empty only when the
        // adapter holds no items from earlier pages either.
        if (dataList.isEmpty()) {
            emptyLiveData.value = (getAdapter()?.itemCount ?: 0) == 0
        } else {
            emptyLiveData.value = false
            getAdapter()?.addData(dataList)
        }
    }


    fun fetchDataFromServer(isFirstLoad: Boolean = true) {
        // _isLoading stays true until onDataLoaded runs, so an unanswered request keeps further
        // pages from loading.
        _isLoading = true
        // With pageSize 20, the first load requests (0, 20), the next (20, 40), then (40, 60).
        pageStart = if (isFirstLoad) {
            0
        } else {
            pageEnd
        }
        pageEnd = pageStart + getPageSize()
        // loadingMoreLiveData is raised only for pages after the first.
        if (pageStart != 0) {
            loadingMoreLiveData.value = true
        }
        loadData(pageStart, pageEnd, isFirstLoad)
    }

    fun refresh() {
        resetPagination()
        fetchDataFromServer()
    }

    fun createScrollListener(layoutManager: LinearLayoutManager): LinearScrollListener {
        return object : LinearScrollListener(layoutManager, 5) {
            override fun hasMorePages() = this@PaginatedViewModel.hasMorePages()
            override fun isLoading() = this@PaginatedViewModel.isLoading
            /**
             * loadMore always continues from the pageEnd of the previous request.
             */
            override fun loadMore() = this@PaginatedViewModel.fetchDataFromServer(false)
        }
    }

}
