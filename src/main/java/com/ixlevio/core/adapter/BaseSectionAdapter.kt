package com.ixlevio.core.adapter

import androidx.recyclerview.widget.RecyclerView

/** An adapter over a fixed list of section entries. */
abstract class BaseSectionAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {
    var mConfigList: List<T> = emptyList()

    override fun getItemCount() = mConfigList.size
}
