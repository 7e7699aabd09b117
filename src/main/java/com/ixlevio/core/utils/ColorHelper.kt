/*
 * Lets a brand colour stored in the "brand_profile" preferences override the colours the app
 * passes in.
 */
package com.ixlevio.core.utils

import android.content.Context
import com.ixlevio.common.application.LocoApplication

/** The brand colour, when the account has one ("brand_profile" preferences), replaces the app's colours. */
object ColorHelper {
    fun getThemeColor(): Int? {
        val prefs = LocoApplication.getInstance().getSharedPreferences("brand_profile", Context.MODE_PRIVATE)
        // contains() tells a missing key apart from a stored value; getInt's default is only a
        // fallback.
        return if (prefs.contains("theme_color")) prefs.getInt("theme_color", 0) else null
    }

    /**
     * Returns the brand colour when it is set and the given colour otherwise.
     */
    fun adjustColor(color: Int): Int = getThemeColor() ?: color
}
