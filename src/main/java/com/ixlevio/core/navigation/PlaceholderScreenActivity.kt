/*
 * A bare Activity that shows, centred, the title passed under KEY_TITLE as both its window title
 * and its only text.
 */
package com.ixlevio.core.navigation

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/** Host for screens that are not part of this app slice: shows which screen was asked for. */
class PlaceholderScreenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, the title is null and the screen shows no text.
        title = intent.getStringExtra(KEY_TITLE)
        setContentView(TextView(this).apply {
            text = title
            gravity = Gravity.CENTER
        })
    }

    companion object {
        const val KEY_TITLE = "screen_title"
    }
}
