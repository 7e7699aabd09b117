/*
 * Lists icon kinds in a RecyclerView and tracks one selected position. Binding marks that row as
 * selected. A tap moves the selection, rebinds every row, and posts a SelectIconEvent on
 * EventBus's default bus, carrying the position as its payload.
 */
package com.ixlevio.vehicle1.iconselect.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.vehicle1.icon.model.VehicleIconDetail
import com.ixlevio.vehicle1.iconselect.event.SelectIconEvent
import com.ixlevio.vehicle1.viewModels.VehicleIconDetailsActivityViewModel
import org.greenrobot.eventbus.EventBus

/** A tap selects the icon and posts "icon_selected_event" with its position. */
class SelectIconAdapter(
    private var icons: List<VehicleIconDetail>,
    private var selectedPosition: Int,
    private val iconType: VehicleIconDetailsActivityViewModel.IconType,
) : RecyclerView.Adapter<SelectIconAdapter.IconHolder>() {

    class IconHolder(view: View) : RecyclerView.ViewHolder(view) {
        val kind: TextView = view.findViewById(R.id.icon_kind_tv)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<VehicleIconDetail>) {
        icons = items
        // The kept selectedPosition may now point at a different icon, or past the end of the
        // list.
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Does not notify, so rows show the new selection only when they are next bound.
        selectedPosition = position
    }

    override fun getItemCount() = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IconHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_icon, parent, false))

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        holder.kind.text = icons[position].iconKind
        // Sets the row's selected state, which selector drawables and colour lists react to.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // Read at tap time, because the position passed to onBindViewHolder can be stale after
            // later changes.
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            EventBus.getDefault().post(SelectIconEvent("icon_selected_event", selectedPosition))
        }
    }
}
