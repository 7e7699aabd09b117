/*
 * Shows a list of bold section titles built in code, one text row per title, kept in the base
 * adapter's list.
 */
package com.ixlevio.section.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.core.adapter.BaseSectionAdapter

class AlertSectionAdapter(titles: List<String>) : BaseSectionAdapter<AlertSectionAdapter.TitleHolder, String>() {

    init {
        mConfigList = titles
    }

    fun updateTitles(titles: List<String>) {
        // Replacing the list redraws every row, since no finer change notification is sent.
        mConfigList = titles
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return TitleHolder(TextView(parent.context).apply {
            // The bottom padding is half of the 16 dp used on the other sides.
            setPadding(padding, padding, padding, padding / 2)
            setTypeface(typeface, Typeface.BOLD)
        })
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        holder.title.text = mConfigList[position]
    }

    class TitleHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
