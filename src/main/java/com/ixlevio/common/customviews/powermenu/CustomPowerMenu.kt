/*
 * Shows a fixed-width popup holding a ListView whose rows come from a MenuBaseAdapter. The Builder
 * collects untyped items, the listener, the animation and an auto-dismiss flag. build casts them
 * to the requested item type, hands the items to the adapter and creates the menu. A row tap calls
 * the listener with the row's position and adapter item, then dismisses the popup when
 * auto-dismiss is on.
 */
package com.ixlevio.common.customviews.powermenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow

/** A popup menu listing its items through a MenuBaseAdapter; a tapped item goes to the listener. */
class CustomPowerMenu<T> private constructor(
    context: Context,
    adapter: MenuBaseAdapter<T>,
    listener: ActionCallback<T>?,
    animation: MenuAnimation?,
    autoDismiss: Boolean,
) {
    private val menuView = ListView(context)
    /**
     * 160 dp is turned into pixels by screen density, so at density 2.0 the popup is 320 px wide.
     * Its height wraps the list, and the last argument makes it focusable.
     */
    private val popup = PopupWindow(
        menuView, (MENU_WIDTH_DP * context.resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true,
    )

    init {
        menuView.adapter = adapter
        menuView.setOnItemClickListener { _, _, position, _ ->
            listener?.onItemClick(position, adapter.getItem(position))
            if (autoDismiss) dismiss()
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        animation?.let { popup.animationStyle = it.style }
    }

    fun getMenuView(): View = menuView

    fun showAsAnchor(anchor: View) = popup.showAsDropDown(anchor)

    fun dismiss() = popup.dismiss()

    private companion object {
        const val MENU_WIDTH_DP = 160
    }

    class Builder(private val context: Context, private val adapter: MenuBaseAdapter<*>) {
        private val items = mutableListOf<Any?>()
        private var listener: ActionCallback<*>? = null
        private var animation: MenuAnimation? = null
        private var autoDismiss = false

        fun setAutoDismiss(autoDismiss: Boolean) = apply { this.autoDismiss = autoDismiss }

        fun setAnimation(animation: MenuAnimation) = apply { this.animation = animation }

        fun setOnMenuItemClickListener(listener: ActionCallback<*>) = apply { this.listener = listener }

        fun addItem(item: Any?) = apply { items += item }

        @Suppress("UNCHECKED_CAST")
        fun <T> build(): CustomPowerMenu<T> {
            // These are unchecked casts: a type mismatch is not caught here but surfaces as a
            // ClassCastException where an item or the listener is used. The adapter receives the
            // builder's own list, not a copy.
            val menuAdapter = adapter as MenuBaseAdapter<T>
            menuAdapter.items = items as List<T>
            return CustomPowerMenu(context, menuAdapter, listener as ActionCallback<T>?, animation, autoDismiss)
        }
    }
}
