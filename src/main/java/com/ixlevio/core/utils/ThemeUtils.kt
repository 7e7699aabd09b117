/*
 * Sets LocoThemeMaterial on the activity; call it before the content view is inflated.
 */
package com.ixlevio.core.utils

import android.app.Activity
import com.ixlevio.R

fun Activity.applyTheme() = setTheme(R.style.LocoThemeMaterial)
