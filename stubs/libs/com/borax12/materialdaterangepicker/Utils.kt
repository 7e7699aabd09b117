// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker): only the colour helper
// the app calls.
package com.borax12.materialdaterangepicker

import android.graphics.Color

object Utils {
    /** The colour with its HSV value lowered by a fifth, as used for a status bar under a toolbar. */
    @JvmStatic
    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
