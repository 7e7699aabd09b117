/*
 * Renders each reminder action in a popup menu as a padded text row showing its title.
 */
package com.ixlevio.reminder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixlevio.common.customviews.powermenu.MenuBaseAdapter
import com.ixlevio.events.ReminderActionEvent

class ReminderActionMenuAdapter : MenuBaseAdapter<ReminderActionEvent>() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // 16 dp in pixels: at density 2 that is 32.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        // A recycled row is reused when it is a TextView.
        return ((convertView as? TextView) ?: TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
            .apply { text = getItem(position).title }
    }
}
