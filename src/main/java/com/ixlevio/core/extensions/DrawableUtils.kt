/*
 * Helpers that start a drawable's animation when it supports one and tint a drawable with the
 * app's accent colour.
 */
package com.ixlevio.core.extensions

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ixlevio.R
import com.ixlevio.common.application.LocoApplication

object DrawableUtils {
    fun startAnimation(drawable: Drawable) {
        (drawable as? Animatable)?.start()
    }

    fun tint(drawable: Drawable) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate().setTint(ContextCompat.getColor(LocoApplication.getInstance(), R.color.colorAccent))
    }
}
