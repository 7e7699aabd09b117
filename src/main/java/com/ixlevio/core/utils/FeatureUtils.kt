/*
 * Holds feature switches; web user selection is hard-coded to true.
 */
package com.ixlevio.core.utils

object FeatureUtils {
    /** Web-notification recipients are chosen user by user. */
    fun isWebUserSelectionEnabled() = true
}
