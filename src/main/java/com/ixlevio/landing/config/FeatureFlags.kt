package com.ixlevio.landing.config

import android.content.Context
import com.ixlevio.common.application.LocoApplication

/** Feature gates kept in the "feature_flags" preferences; a gate never stored is off. */
class FeatureFlags private constructor() {
    fun isEnabled(key: String): Boolean =
        LocoApplication.getInstance().getSharedPreferences("feature_flags", Context.MODE_PRIVATE).getBoolean(key, false)

    companion object {
        private val instance = FeatureFlags()

        @JvmStatic
        fun getInstance() = instance
    }
}
