package com.ixlevio.core.tracking

import android.util.Log

object ScreenTracker {
    fun logScreen(screen: String) {
        Log.i("Analytics", "screen view $screen")
    }
}
