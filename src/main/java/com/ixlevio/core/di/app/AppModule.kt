/*
 * Supplies the single Retrofit instance and the ApiService created from it for the app component.
 */
package com.ixlevio.core.di.app

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.ixlevio.data.network.api.ApiService
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    fun retrofit(): Retrofit {
        val mainHandler = Handler(Looper.getMainLooper())
        // The base URL comes from a system property with a built-in default. Gson is set to read
        // untyped numbers as Long or Double. Callbacks are posted to the main looper, so response
        // handlers can touch views.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("loco.api.base_url", "http://localhost:8080/"))
            .client(OkHttpClient())
            // Whole numbers in untyped fields (Any, List<Any>) come as Long, as the callers cast them.
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()))
            .callbackExecutor { mainHandler.post(it) }
            .build()
    }

    @Provides
    @Singleton
    fun apiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
