/*
 * Holds recipient-selection state that outlives configuration changes: an editable flag, a pending
 * list, and a factory for a bare web-notification recipient with no id, name or value.
 */
package com.ixlevio.common.selectRecipient

import androidx.lifecycle.ViewModel

class SelectRecipientsViewModel : ViewModel() {
    private var selectRecipientEditable = false
    var pendingRecipientList: ArrayList<Recipient>? = null

    fun setIsSelectRecipientEditable(editable: Boolean) {
        selectRecipientEditable = editable
    }

    fun isSelectRecipientEditable() = selectRecipientEditable

    fun defaultWebNotificationRecipient() =
        Recipient(null, NotificationType.WEB_NOTIFICATION_USER.enumValue, null, null)
}
