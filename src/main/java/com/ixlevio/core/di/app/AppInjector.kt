/*
 * Creates the AppComponent lazily and holds it, so the whole app shares one dependency graph.
 */
package com.ixlevio.core.di.app

import com.ixlevio.common.application.LocoApplication

class AppInjector private constructor() {
    private var component: AppComponent? = null

    /**
     * Builds the component on the first call with the application context and reuses it after
     * that.
     */
    fun getComponent(): AppComponent =
        component ?: DaggerAppComponent.factory().create(LocoApplication.getInstance()).also { component = it }

    /**
     * Drops the component; the next getComponent call builds a new graph with new singletons.
     */
    fun release() {
        component = null
    }

    companion object {
        private val instance = AppInjector()

        @JvmStatic
        fun getInstance() = instance
    }
}
