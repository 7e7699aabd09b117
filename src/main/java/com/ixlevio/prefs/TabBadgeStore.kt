package com.ixlevio.prefs

import android.content.Context
import com.ixlevio.common.application.LocoApplication

/** Per-tab badge state by tab key; 0 (or nothing stored) means no badge. */
class TabBadgeStore private constructor() {
    private val prefs = LocoApplication.getInstance().getSharedPreferences("tab_badges", Context.MODE_PRIVATE)

    fun hasBadge(key: String) = prefs.getInt(key, 0) != 0

    fun setBadge(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        @JvmStatic
        fun prefs() = TabBadgeStore()
    }
}
