/*
 * Declares app-named subclasses of standard widgets that add nothing, apart from a text view that
 * colours its text with colorPrimary.
 */
package com.ixlevio.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.ixlevio.R

class LocoTabLayout(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs)

class LocoButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)

class LocoFloatingActionButton(context: Context, attrs: AttributeSet? = null) : FloatingActionButton(context, attrs)

/** Text in the app's brand colour (colorPrimary). */
class LocoBrandColorTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        // Runs after the superclass has applied the XML attributes, so it overrides any textColor
        // set in the layout.
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }
}
