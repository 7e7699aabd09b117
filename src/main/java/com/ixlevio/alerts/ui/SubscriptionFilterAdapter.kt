/*
 * Lists subscription alert filters for single or multi-select, matching selection against alertId
 * and showing alertName on each row. It follows FilterListAdapter's layout and rules but always
 * notifies the optional ResponseCallback after a tap or a clear, with no way to suppress it.
 */
package com.ixlevio.alerts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.common.base.BaseMultiSelectListAdapter
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.core.callbacks.ResponseCallback
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.FilterListItemBinding

class SubscriptionFilterAdapter(
    subscriptionAlertFiltersList: List<SubscriptionAlertFilter>,
    private val responseListener: ResponseCallback<Boolean>?,
    val multiSelect : Boolean,
    private val addFirstItemForAll : SubscriptionAlertFilter
) : BaseMultiSelectListAdapter<SubscriptionAlertFilter>(subscriptionAlertFiltersList,multiSelect) {

    /**
     * Hands the base adapter the item given as addFirstItemForAll.
     */
    override fun getPendingItem(): SubscriptionAlertFilter {
        return addFirstItemForAll
    }

    inner class SubscriptionFilterViewHolder(private val view: View, private val binding: FilterListItemBinding?) : BaseViewHolder<SubscriptionAlertFilter>(view){

        private fun onClearClick(view: View) {
            deselectAll()
            // Always reports false after clearing the selection.
            responseListener?.onResponse(false)
        }

        override fun bind(item: SubscriptionAlertFilter) {

            // Sets isSelected only to true; a stale true flag is not reset here.
            if(multiSelect && selectedIds.contains(item.alertId))
                item.isSelected = true

            // The clear action is only offered on the first row while no search is active
            if(bindingAdapterPosition == 0 && searchQuery.isEmpty()) {
                binding?.clear?.let { ViewUtils.setVisible(
                    view = it,
                    visible = selectedIds.isNotEmpty()
                ) }
                binding?.clear?.setOnClickListener { onClearClick(it) }
            }else{
                // Other rows hide the button, since recycled views may still show it from position
                // 0.
                binding?.clear?.let { ViewUtils.hide(it) }
            }

            // The checkbox is shown only in multi-select mode; its selected state follows
            // item.isSelected.
            binding?.checkbox?.let { ViewUtils.setVisible(
                view = it,
                visible = multiSelect
            ) }

            binding?.filterList?.text = item.alertName
            binding?.root?.setOnClickListener { onItemClick(item, it) }
            binding?.checkbox?.isSelected = item.isSelected
        }

        private fun onItemClick(item: SubscriptionAlertFilter, view: View) {
            if(multiSelect)
                // Multi-select toggles by row position; single-select only adds the uniqueId, so
                // one tap makes selectedIds non-empty and the listener receives true.
                toggleSelection(bindingAdapterPosition)
            else
                selectedIds.add(item.uniqueId.toLong())

            responseListener?.onResponse(selectedIds.isNotEmpty())
        }

        override fun unbind() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SubscriptionAlertFilter> {
        val binding = FilterListItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return SubscriptionFilterViewHolder(binding.root,binding)
    }
}
