/*
 * Lists filter options for single or multi-select, with a checkbox per row in multi-select mode
 * and a clear action on the first row. Selection state lives in the base adapter's selectedIds;
 * each tap or clear reports whether anything is selected to the optional ResponseCallback, unless
 * suppressCallback is true.
 */
package com.ixlevio.alerts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlevio.alertsAndSubscriptions.model.FilterListDataModel
import com.ixlevio.common.base.BaseMultiSelectListAdapter
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.core.callbacks.ResponseCallback
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.FilterListItemBinding

class FilterListAdapter(
    itemList: List<FilterListDataModel>,
    private val responseListener: ResponseCallback<Boolean>?,
    val multiSelect : Boolean,
    private val addFirstItem : FilterListDataModel,
    private val suppressCallback : Boolean
) : BaseMultiSelectListAdapter<FilterListDataModel>(itemList,multiSelect) {


    /**
     * Hands the base adapter the item given as addFirstItem.
     */
    override fun getPendingItem(): FilterListDataModel {
        return addFirstItem
    }


    inner class FilterListViewHolder(private val view: View, private val binding: FilterListItemBinding?) : BaseViewHolder<FilterListDataModel>(view){
        override fun bind(item: FilterListDataModel) {

            // Only ever sets isSelected to true here; an item already flagged keeps its flag even
            // if its id is no longer in selectedIds.
            if(multiSelect && selectedIds.contains(item.filterId))
            {
                item.isSelected = true
            }

            // The clear action is only offered on the first row while no search is active
            if(bindingAdapterPosition == 0 && searchQuery.isEmpty()) {
                binding?.clear?.let {
                    ViewUtils.setVisible(
                        view = it,
                        visible = selectedIds.isNotEmpty()
                    )
                }
                binding?.clear?.setOnClickListener { onClearClick(it) }
            }else{
                // Hidden on every other row, since a recycled view may still show it from position
                // 0.
                binding?.clear?.let { ViewUtils.hide(it) }
            }

            binding?.checkbox?.let {
                ViewUtils.setVisible(
                    view = it,
                    visible = multiSelect
                )
            }

            binding?.filterList?.text = item.displayName
            binding?.root?.setOnClickListener { onItemClick(item, it) }
            binding?.checkbox?.isSelected = item.isSelected
        }

        private fun onItemClick(item: FilterListDataModel, view: View) {
            if(multiSelect)
                // Multi-select toggles by row position; single-select adds the item's uniqueId and
                // removes nothing.
                toggleSelection(bindingAdapterPosition)
            else
                selectedIds.add(item.uniqueId.toLong())

            // For example, a single-select tap always leaves selectedIds non-empty, so the
            // listener receives true.
            if (!suppressCallback) responseListener?.onResponse(selectedIds.isNotEmpty())
        }

        private fun onClearClick(view: View) {
            // Always reports false after clearing.
            deselectAll()
            if (!suppressCallback) responseListener?.onResponse(false)
        }

        override fun unbind() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FilterListDataModel> {
        val binding = FilterListItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return FilterListViewHolder(binding.root,binding)
    }

}
