/*
 * Reads and writes per-tab badge values in the app's preference store.
 */
package com.ixlevio.prefs

import com.ixlevio.core.preferences.PreferenceStore

/** Per-tab badge state by tab key; 0 (or nothing stored) means no badge. */
class TabBadgeStore private constructor() {
    /**
     * Any nonzero value, negative ones included, counts as a badge.
     */
    fun hasBadge(key: String) = PreferenceStore.getInstance().getInt(key, 0) != 0

    fun setBadge(key: String, value: Int) = PreferenceStore.getInstance().putInt(key, value)

    companion object {
        // Each call makes a new instance, which holds no state of its own.
        @JvmStatic
        fun prefs() = TabBadgeStore()
    }
}
