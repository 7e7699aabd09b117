/*
 * A base RecyclerView adapter whose item count always equals the size of mConfigList, which
 * subclasses replace to change the contents.
 */
package com.ixlevio.core.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseSectionAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {
    var mConfigList: List<T> = emptyList()

    override fun getItemCount() = mConfigList.size
}
