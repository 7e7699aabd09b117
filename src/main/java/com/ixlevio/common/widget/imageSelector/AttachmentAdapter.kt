/*
 * Keeps the attachment list and turns every change into a full refresh plus listener calls.
 * Positions 0 to n-1 are attachments and, only while selectable, position n is the add tile. Three
 * attachments give four cells when selectable and three when not.
 */
package com.ixlevio.common.widget.imageSelector

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevio.R
import com.ixlevio.reportIssue.models.Attachment

/** The attachment grid: one cell per attachment (tap removes it while selectable), then the add tile. */
class AttachmentAdapter(private val onAddClicked: () -> Unit) : RecyclerView.Adapter<AttachmentAdapter.Holder>() {
    /**
     * Public and mutable; edits made on it directly skip the refresh and the listeners.
     */
    val attachments = ArrayList<Attachment>()
    var addTitle: String? = null
    private var selectable = true
    private var onAdded: ((Attachment) -> Unit)? = null
    private var onAddedCallback: ((Uri, Attachment, Int) -> Unit)? = null
    private var onRemoved: ((Attachment) -> Unit)? = null
    private var onEmpty: ((Boolean) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun isEmpty() = attachments.isEmpty()

    fun add(attachment: Attachment) {
        attachments.add(attachment)
        notifyDataSetChanged()
        onAdded?.invoke(attachment)
        /**
         * The index passed is the new attachment's position, which is the last one.
         */
        onAddedCallback?.invoke(attachment.uri, attachment, attachments.size - 1)
        /**
         * Fires on every add, not only when the list stops being empty.
         */
        onEmpty?.invoke(false)
    }

    fun removeAt(position: Int) {
        val removed = attachments.removeAt(position)
        notifyDataSetChanged()
        onRemoved?.invoke(removed)
        // Reports true only when this removal empties the list.
        if (attachments.isEmpty()) onEmpty?.invoke(true)
    }

    fun clear() {
        attachments.clear()
        notifyDataSetChanged()
        // Reports true even when the list was already empty.
        onEmpty?.invoke(true)
    }

    fun setAttachments(list: List<Attachment>) {
        attachments.clear()
        attachments.addAll(list)
        notifyDataSetChanged()
        onEmpty?.invoke(attachments.isEmpty())
    }

    fun setSelectable(isSelectable: Boolean) {
        selectable = isSelectable
        notifyDataSetChanged()
    }

    fun setOnAttachmentAddedListener(listener: (Attachment) -> Unit) {
        onAdded = listener
    }

    fun setOnAttachmentAddedCallback(callback: ((Uri, Attachment, Int) -> Unit)?) {
        onAddedCallback = callback
    }

    fun setOnAttachmentRemovedListener(listener: (Attachment) -> Unit) {
        onRemoved = listener
    }

    fun setOnFileListEmptyListener(listener: (Boolean) -> Unit) {
        onEmpty = listener
    }

    override fun getItemCount() = attachments.size + if (selectable) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The add tile sits right after the last attachment; when not selectable, that position is
        // never bound.
        if (position == attachments.size) {
            holder.text.text = addTitle ?: holder.text.context.getString(R.string.add_attachment)
            holder.text.setOnClickListener { onAddClicked() }
        } else {
            holder.text.text = attachments[position].uri.lastPathSegment
            // The position is read at tap time, so a cell shifted by earlier removals still
            // removes its own attachment. Setting null when not selectable clears any listener a
            // recycled holder may carry.
            holder.text.setOnClickListener(if (selectable) View.OnClickListener { removeAt(holder.bindingAdapterPosition) } else null)
        }
    }
}
