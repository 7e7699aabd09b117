package com.ixlevio.landing.config

import android.content.Context
import com.ixlevio.common.application.LocoApplication

/** Feature gates kept in the "feature_flags" preferences; a gate never stored is off. */
class FeatureFlags private constructor() {
    fun isEnabled(key: String): Boolean = prefs().getBoolean(key, false)

    fun save(flags: Map<String, Boolean>) = prefs().edit().apply { flags.forEach { (k, v) -> putBoolean(k, v) } }.apply()

    private fun prefs() = LocoApplication.getInstance().getSharedPreferences("feature_flags", Context.MODE_PRIVATE)

    companion object {
        private val instance = FeatureFlags()

        @JvmStatic
        fun getInstance() = instance
    }
}
