/*
 * Extension functions for view visibility, enabling views, EventBus registration, ViewPager2
 * overscroll, title-case text, time units and debug logging. ViewUtils wraps several of these.
 */
package com.ixlevio.core.extensions

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.greenrobot.eventbus.EventBus

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * When the view is disabled, its click listener is removed, so clicks do nothing at all.
 */
fun View.setEnabledState(enabled: Boolean, listener: View.OnClickListener?) {
    isEnabled = enabled
    setOnClickListener(if (enabled) listener else null)
}

fun View.showBadge() = show()

fun Any.registerEventBus() = EventBus.getDefault().register(this)

fun Any.unregisterEventBus() = EventBus.getDefault().unregister(this)

/**
 * ViewPager2's first child is its internal RecyclerView; if it is not one, nothing changes.
 */
fun ViewPager2.disableOverScroll() {
    (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
}

fun String.normalizeScreenName(): String = toTitleCase(this)

/**
 * Trims the text, splits it on runs of whitespace and capitalises the first letter of each
 * lowercased word; for example, "  hello   WORLD " becomes "Hello World", and an empty string
 * stays empty.
 */
fun toTitleCase(text: String): String =
    text.trim().split(Regex("\\s+")).joinToString(" ") { word -> word.lowercase().replaceFirstChar { it.titlecase() } }

/**
 * Integer division truncates, so 1999 ms becomes 1 second.
 */
fun Long.epochMillisToSeconds(): Long = this / 1000

fun Any?.log(message: String = "") {
    // With an empty message, only the receiver is logged, and a null receiver prints as "null".
    Log.d("Loco", if (message.isEmpty()) "$this" else "$this: $message")
}
