/*
 * Lists the notification channels, each with the lowercase string stored in Recipient.type.
 */
package com.ixlevio.common.selectRecipient

enum class NotificationType(val enumValue: String) {
    SMS("sms"),
    EMAIL("email"),
    PUSH_NOTIFICATION("push_notification"),
    WEB_NOTIFICATION_USER("web_notification_user"),
}
