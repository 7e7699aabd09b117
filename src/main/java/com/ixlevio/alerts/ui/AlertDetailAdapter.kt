/*
 * Pages AlertDetail items, and each row holds its own two-column grid of AlertData fields.
 * createViewHolder inflates an AlertDetailBinding, onBindViewHolder fetches the item with getItem,
 * and bind builds the nested grid from that item's alertDetail list.
 */
package com.ixlevio.alerts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.model.AlertData
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail
import com.ixlevio.common.base.PageAdapter
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.databinding.AlertDetailBinding

class AlertDetailAdapter : PageAdapter<AlertDetail>() {

    override fun createViewHolder(
        viewType: Int,
        view: View,
        parent: ViewGroup
    ): BaseViewHolder<AlertDetail> {
        // The row comes from AlertDetailBinding, not from the view argument.
        val binding = AlertDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlertDetailViewHolder(binding)
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.item_alert_detail
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AlertDetail>, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AlertDetailViewHolder(private val binding: AlertDetailBinding) :
        BaseViewHolder<AlertDetail>(binding.root) {

        override fun bind(item: AlertDetail) {
            // A null alertDetail sets up an empty grid, so a recycled row shows none of the
            // previous item's fields.
            setupNestedList(item.alertDetail.orEmpty())
        }

        override fun unbind() {}

        private fun setupNestedList(list: List<AlertData>) {
            // Each bind builds a new GridLayoutManager and AlertDataAdapter rather than updating
            // the old ones. The span count of 2 lays fields out two per row, so five fields take
            // three rows.
            val gridLayoutManager = GridLayoutManager(binding.root.context, 2)
            val alertDataAdapter = AlertDataAdapter(list)
            binding.nestedList.layoutManager = gridLayoutManager
            binding.nestedList.adapter = alertDataAdapter
        }
    }
}
