/*
 * Describes one notification recipient. isDeleted and sound sit outside the constructor, so
 * data-class equality, hashing and copy ignore them.
 */
package com.ixlevio.common.selectRecipient

/** One notification target; [type] is a NotificationType.enumValue. */
data class Recipient(
    val id: Long?,
    val type: String?,
    val name: String?,
    val value: String?,
    var isDisabled: Boolean = false,
    val recipientsEditable: Boolean = false,
) {
    var isDeleted = false
    var sound: Boolean? = null
    private val group: Boolean? = null

    fun isGroup() = group == true
}
