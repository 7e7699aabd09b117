/*
 * Host contract for the recipient selector. The last four members have defaults, so a host
 * overrides them only to supply a note, web-notification settings or sound changes; a null return
 * means no value.
 */
package com.ixlevio.common.selectRecipient

/** The host of SelectRecipientsFragment: gives it the recipients and receives its changes. */
interface RecipientSelectionListener {
    fun getSelectedRecipients(): ArrayList<Recipient>?
    fun onRecipientsUpdated(selectedRecipients: ArrayList<Recipient>?)
    fun onRecipientsSaved(selectedRecipients: ArrayList<Recipient>?)
    fun getSaveButtonText(): String?
    fun onSelectUsersClicked()
    fun setFilterEnabled(enabled: Boolean)
    fun getNote(): String? = null
    fun shouldShowWebNotification(): Boolean? = null
    fun isWebNotificationSoundEnabled(): Boolean? = null
    fun onWebNotificationSoundChanged(enabled: Boolean) {}
}
