/*
 * Shows a fixed list of AlertData as label and value pairs. The constructor list becomes
 * mConfigList, each position binds its item into an inflated AlertDataItemBinding, and a missing
 * value is replaced by the no_value string.
 */
package com.ixlevio.alerts.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.model.AlertData
import com.ixlevio.core.adapter.BaseSectionAdapter
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.databinding.AlertDataItemBinding

class AlertDataAdapter(private val alertEventDetailList: List<AlertData>) :
    BaseSectionAdapter<AlertDataAdapter.AlertDataViewHolder, AlertData>() {

    init {
        // onBindViewHolder reads mConfigList by position, so the list must be set here before any
        // bind runs.
        mConfigList = alertEventDetailList
    }

    override fun onBindViewHolder(holder: AlertDataViewHolder, position: Int) {
        holder.bind(mConfigList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertDataViewHolder {
        val binding =
            AlertDataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlertDataViewHolder(binding)
    }

    inner class AlertDataViewHolder(private val itemBinding: AlertDataItemBinding) :
        BaseViewHolder<AlertData>(itemBinding.root) {

        override fun bind(item: AlertData) {
            itemBinding.alertFieldTv.text = item.alertLabel
            // Whitespace-only values count as missing as well: "  " shows the no_value text, the
            // same as null.
            itemBinding.alertValueTv.text =
                item.alertValue.takeIf { !it.isNullOrBlank() }
                    ?: itemBinding.root.context.getString(R.string.no_value)
        }

        override fun unbind() {}
    }
}
