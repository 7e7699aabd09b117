/*
 * Wraps the app's private "loco_prefs" SharedPreferences for reading and writing booleans and ints
 * through one shared instance.
 */
package com.ixlevio.core.preferences

import android.content.Context
import com.ixlevio.common.application.LocoApplication

class PreferenceStore private constructor() {
    /**
     * The getter looks up the preferences on every access; Android returns the same cached object
     * for the same name.
     */
    private val prefs get() = LocoApplication.getInstance().getSharedPreferences("loco_prefs", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    /**
     * apply() updates the in-memory values at once and writes them to disk in the background.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        private val instance = PreferenceStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
