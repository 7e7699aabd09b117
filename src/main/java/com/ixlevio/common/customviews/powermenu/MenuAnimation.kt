/*
 * Maps each menu animation to the window animation style the popup applies.
 */
package com.ixlevio.common.customviews.powermenu

enum class MenuAnimation(val style: Int) {
    SHOWUP_TOP_RIGHT(android.R.style.Animation_Dialog),
}
