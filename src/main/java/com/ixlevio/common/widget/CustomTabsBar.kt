/*
 * Builds text tabs in code and tracks them in the order they were added, which is the index select
 * uses.
 */
package com.ixlevio.common.widget

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView

/** A row of text tabs added to [container]; the selected tab is bold. */
class CustomTabsBar(private val context: Context, private val container: ViewGroup) {
    private val tabs = mutableListOf<TextView>()

    fun addTab(onClick: () -> Unit): TextView {
        // 12 dp of padding on every side, which is 36 px at density 3.0.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
            tabs += this
            container.addView(this)
        }
    }

    /**
     * An index outside the tabs leaves every tab unselected and at normal weight.
     */
    fun select(index: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            tab.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
