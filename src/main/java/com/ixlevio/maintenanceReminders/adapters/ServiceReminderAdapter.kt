/*
 * Binds each row's title and status label and sends taps and menu choices outward. The actions
 * menu is rebuilt on every options tap from the reminder's status and schedule id. Menu items hold
 * only a title and an action code, with a null first argument. The reminder a choice belongs to is
 * therefore the one last passed to onMenuOpened.
 */
package com.ixlevio.maintenanceReminders.adapters

import android.view.View
import android.view.ViewGroup
import com.ixlevio.R
import com.ixlevio.common.base.PageAdapter
import com.ixlevio.common.customviews.powermenu.ActionCallback
import com.ixlevio.common.customviews.powermenu.CustomPowerMenu
import com.ixlevio.common.customviews.powermenu.MenuAnimation
import com.ixlevio.core.viewholder.BaseViewHolder
import com.ixlevio.databinding.ItemServiceReminderBinding
import com.ixlevio.events.ReminderActionEvent
import com.ixlevio.maintenanceReminders.models.ReminderStatus
import com.ixlevio.maintenanceReminders.models.ServiceReminder
import com.ixlevio.reminder.ReminderActionMenuAdapter

/**
 * Reminder rows. A row tap goes to [onReminderClick]; the options button reports the row's reminder
 * to [onMenuOpened] and opens its actions menu, whose choice goes to [menuListener].
 */
class ServiceReminderAdapter(
    private val onReminderClick: (ServiceReminder) -> Unit,
    private val onMenuOpened: (ServiceReminder) -> Unit,
    private val menuListener: ActionCallback<ReminderActionEvent>,
) : PageAdapter<ServiceReminder>() {

    /**
     * Every row uses one layout, whatever the view type.
     */
    override fun getItemLayout(viewType: Int) = R.layout.item_service_reminder

    override fun createViewHolder(viewType: Int, view: View, parent: ViewGroup): BaseViewHolder<ServiceReminder> =
        ReminderViewHolder(ItemServiceReminderBinding.bind(view))

    override fun onBindViewHolder(holder: BaseViewHolder<ServiceReminder>, position: Int) = holder.bind(getItem(position))

    /**
     * Declared inner so that holders reach the adapter's callbacks and actionsMenu.
     */
    inner class ReminderViewHolder(private val binding: ItemServiceReminderBinding) : BaseViewHolder<ServiceReminder>(binding.root) {
        override fun bind(item: ServiceReminder) {
            binding.reminderTitleTv.text = item.title
            // Matches the stored status value against ReminderStatus; an unknown value gives null
            // and an empty status label.
            val status = ReminderStatus.values().firstOrNull { it.value == item.status }
            binding.reminderStatusTv.text = status?.let { binding.root.context.getString(statusText(it)) }
            // Listeners are set on every bind, since a recycled holder would otherwise keep the
            // previous row's reminder.
            binding.root.setOnClickListener { onReminderClick(item) }
            binding.optionsIb.setOnClickListener {
                // Called before the menu shows, so the caller knows the row before any choice
                // reaches menuListener.
                onMenuOpened(item)
                actionsMenu(it, item).showAsAnchor(it)
            }
        }
    }

    /**
     * The when is exhaustive, so a new ReminderStatus constant fails to compile until it gets a
     * label here; the labels reuse the tab titles.
     */
    private fun statusText(status: ReminderStatus) = when (status) {
        ReminderStatus.COMPLETED -> R.string.reminder_tab_completed
        ReminderStatus.UPCOMING -> R.string.reminder_tab_upcoming
        ReminderStatus.OVERDUE -> R.string.reminder_tab_overdue
    }

    /** A completed reminder's record can be edited or deleted; a pending one can be marked complete. */
    private fun actionsMenu(anchor: View, reminder: ServiceReminder): CustomPowerMenu<ReminderActionEvent> {
        // Every status other than COMPLETED, unknown values included, counts as pending.
        val completed = reminder.status == ReminderStatus.COMPLETED.value
        // The order is fixed. A completed reminder with a schedule id lists view details, edit,
        // delete and view schedule. An upcoming reminder without one lists view details and mark
        // as complete.
        val actions = listOfNotNull(
            "SERVICE_REMINDER_VIEW_DETAILS" to R.string.view_details,
            ("SERVICE_REMINDER_EDIT" to R.string.edit_text).takeIf { completed },
            ("SERVICE_REMINDER_DELETE" to R.string.delete).takeIf { completed },
            ("SERVICE_REMINDER_VIEW_SCHEDULE" to R.string.view_schedule).takeIf { reminder.serviceScheduleId != null },
            ("SERVICE_REMINDER_MARK_AS_COMPLETE" to R.string.mark_as_complete).takeIf { !completed },
        )
        // Auto-dismiss closes the menu once an item is chosen.
        val builder = CustomPowerMenu.Builder(anchor.context, ReminderActionMenuAdapter())
            .setAutoDismiss(true)
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setOnMenuItemClickListener(menuListener)
        // Each item carries its action code, such as SERVICE_REMINDER_EDIT, which menuListener
        // receives with the choice.
        actions.forEach { (code, title) -> builder.addItem(ReminderActionEvent(null, anchor.context.getString(title), code)) }
        return builder.build()
    }
}
