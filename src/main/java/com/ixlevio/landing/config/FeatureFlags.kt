/*
 * A single shared instance maps gate keys to booleans in PreferenceStore. save writes each entry
 * on its own, so a key absent from a saved map keeps its earlier stored value.
 */
package com.ixlevio.landing.config

import com.ixlevio.core.preferences.PreferenceStore

/** Feature gates kept in the app's settings; a gate never stored is off. */
class FeatureFlags private constructor() {
    fun isEnabled(key: String): Boolean = PreferenceStore.getInstance().getBoolean(key, false)

    fun save(flags: Map<String, Boolean>) = flags.forEach { (k, v) -> PreferenceStore.getInstance().putBoolean(k, v) }

    companion object {
        private val instance = FeatureFlags()

        @JvmStatic
        fun getInstance() = instance
    }
}
