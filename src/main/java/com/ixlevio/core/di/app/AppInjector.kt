package com.ixlevio.core.di.app

import com.ixlevio.common.application.LocoApplication

class AppInjector private constructor() {
    private var component: AppComponent? = null

    fun getComponent(): AppComponent {
        component?.let { return it }
        val built: AppComponent = DaggerAppComponent.factory().create(LocoApplication.getInstance())
        component = built
        return built
    }

    fun release() {
        component = null
    }

    companion object {
        private val instance = AppInjector()

        @JvmStatic
        fun getInstance() = instance
    }
}
