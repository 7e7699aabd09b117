/*
 * A fun interface, so a Kotlin lambda can serve as the menu's click listener.
 */
package com.ixlevio.common.customviews.powermenu

fun interface ActionCallback<T> {
    fun onItemClick(position: Int, item: T)
}
