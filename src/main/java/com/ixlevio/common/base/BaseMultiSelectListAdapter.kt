package com.ixlevio.common.base

import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.core.viewholder.BaseViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * This Adapter is used to show list of items that can be searchable and can be [selected/deselected]
 */
abstract class BaseMultiSelectListAdapter<T : BaseSelectableItem>(
    private val itemList: List<T>,
    private val selectionEnabled: Boolean
) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    /**
     * allItems is the unfiltered source for search; displayList is what is bound and may hold the
     * pending item at index 0.
     */
    private val allItems = mutableListOf<T>().apply { addAll(itemList) }
    protected val displayList = mutableListOf<T>().apply { addAll(itemList) }

    /*
      final list of the selected items
     */
    val selectedIds: HashSet<Long> = linkedSetOf()

    var allSelected = false
    var searchEnabled = false
    var searchQuery: String = ""
        private set

    override fun getItemCount() = displayList.size

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val dataItem = displayList[position]
        holder.bind(dataItem)
    }

    abstract fun getPendingItem(): T?

    /*
      returns the selected items for the multi-select calling
     */
    suspend fun getSelectedItems() = withContext(Dispatchers.Default) {
        // Without selection mode a single matching item, or null, is returned; with it, a list of
        // ids is returned.
        if (!selectionEnabled) {
            allItems.forEachIndexed { index, item ->
                if (item.uniqueId == selectedIds.lastOrNull()?.toString()) {
                    /*
                       Without selection mode only the item matching the last selected id is returned
                     */
                    return@withContext item
                }
            }
            return@withContext null
        }
        // uniqueId must parse as a Long here, since toLong throws NumberFormatException otherwise.
        getPendingItem()?.uniqueId?.toLong()?.let {
            /*
               To remove the pending item from the final list which is a select all item
             */
            selectedIds.remove(it)
        }
        return@withContext ArrayList(selectedIds)
    }

    /**
     * Runs on the main thread, where updateDisplayList launches it, which also binds displayList.
     */
    private fun recreateDataSet(list: List<T>) {
        displayList.clear()
        displayList.addAll(list)
        updateSelectedItem()
        notifyDataSetChanged()
    }

    /**
     * Set the selected items based on the start creation of the adapter for multi-select screens
     */
    fun setDefaultSelectedItemSet(
        selectAllItems: Boolean,
        selectedItemList: HashSet<Long> = hashSetOf()
    ): HashSet<Long> {
        if (selectAllItems) {
            selectAll()
        } else {
            selectedItemList.forEach {
                selectedIds.add(it)
            }
            // With 3 items and ids {1, 2, 3} passed in, allSelected becomes true; duplicate ids
            // collapse in the set before the count.
            allSelected = selectedIds.size == itemList.size
            updateDisplayList(itemList)
        }
        return selectedIds
    }

    open fun updateSearchQuery(searchQuery: String) {
        this.searchQuery = searchQuery
        applySearchFilter()
    }

    private fun updateSelectedItem() {
        if (searchQuery.isBlank()) {
            /*
            The select all item is shown only when the search value is blank,
            so it is added if it is not present yet and its state is refreshed.
             */
            getPendingItem()?.apply {
                isSelected = allSelected
                // Returning early keeps the pending item from being inserted a second time.
                if (displayList.contains(this)) {
                    return
                }
                /*
                 sets the value to the first position of list if it is not present
                 */
                displayList.add(0, this)
            }
        } else {
            /*
             removes first item as it is pending item which will be shown when search value is blank
            */
            getPendingItem()?.let {
                displayList.remove(it)
            }
        }
    }

    private fun applySearchFilter() {
        // With search disabled, the query is stored but the list is not refiltered.
        if (searchEnabled) {
            val tmpList = mutableListOf<T>()
            if (searchQuery.isEmpty()) {
                /**
                 * This is for the search query empty state.
                 **/
                displayList.clear()
                displayList.addAll(allItems)
                tmpList.addAll(displayList)
            } else {
                allItems.forEach { item ->
                    if (item.doesSearchPresent(searchQuery)) {
                        tmpList.add(item)
                    }
                }
            }
            updateDisplayList(tmpList)
        }
    }

    private fun updateDisplayList(newList: List<T>) {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            recreateDataSet(newList)
        }
    }

    protected fun toggleSelection(position: Int) {
        if (position < 0 || !selectionEnabled) {
            return
        }
        // Index 0 is the select-all entry only while the query is empty, because the pending item
        // is removed from displayList during a search.
        if (position == 0 && searchQuery.isEmpty()) {
            handleSelectAllClick()
        } else {
            // position must be within displayList, since the list lookup throws otherwise.
            val item = displayList[position]
            item.isSelected = !item.isSelected
            if (item.isSelected) {
                selectedIds.add(item.uniqueId.toLong())
            } else {
                selectedIds.remove(item.uniqueId.toLong())
            }
            // Update the "Select All" state based on the selection of other items.
            allSelected = selectedIds.size == allItems.size
            if (searchQuery.isEmpty()) {
                allSelected = selectedIds.size == (displayList.size - 1)
                displayList[0].isSelected = allSelected
                notifyItemChanged(0)
            }
            notifyItemChanged(position)
        }
    }

    private fun handleSelectAllClick() {
        if (allSelected) {
            deselectAll()
        } else {
            selectAll()
        }
    }

    protected fun selectAll() {
        allSelected = true
        itemList.forEach {
            it.isSelected = true
            val uniqueId = it.uniqueId?.toLong()
            if (uniqueId != null) {
                // Only positive ids are recorded, so items with a null, zero or negative id are
                // marked selected but never reported.
                if (uniqueId > 0) {
                    selectedIds.add(uniqueId)
                }
            }
        }
        updateDisplayList(itemList)
    }

    protected fun deselectAll() {
        allSelected = false
        // Clears every id, including ones that came from setDefaultSelectedItemSet and match no
        // item.
        selectedIds.clear()
        itemList.forEach {
            it.isSelected = false
        }
        updateDisplayList(itemList)
    }
}
