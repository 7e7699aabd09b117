/*
 * Sets a drawable at the text's end side; the zeros clear the other three sides.
 */
package com.ixlevio.sensor.activities

import android.widget.TextView
import androidx.annotation.DrawableRes

fun TextView.setDrawableEnd(@DrawableRes id: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, id, 0)
