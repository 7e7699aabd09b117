/*
 * Fires two independent asynchronous requests and returns nothing to the caller. fetchDashboard
 * reports its outcome only as a message string on the global EventBus. fetchAppData writes feature
 * gates into FeatureFlags. The class holds no state, so subscribers and flag readers must cope
 * with results arriving at any later time, and a failed gate request writes nothing at all.
 */
package com.ixlevio.landing.dashboard.network

import com.ixlevio.data.network.api.ApiService
import com.ixlevio.landing.config.FeatureFlags
import com.ixlevio.landing.dashboard.event.RefreshDataEvent
import com.ixlevio.landing.dashboard.model.FeatureGatingResponse
import com.ixlevio.landing.dashboard.model.performance.DashboardDynamicCardsModel
import com.ixlevio.network.callback.ApiCallback
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class DashboardHttpService @Inject constructor(private val apiService: ApiService) {
    /** Loads the dashboard cards; the outcome is posted as a RefreshDataEvent. */
    fun fetchDashboard() {
        apiService.getDynamicDashboardCards().enqueue(object : ApiCallback<DashboardDynamicCardsModel>() {
            override fun handleSuccess(call: Call<DashboardDynamicCardsModel>, response: Response<DashboardDynamicCardsModel>) {
                // The body is not read here, so the event carries only this message string.
                EventBus.getDefault().post(RefreshDataEvent("dashboard_performance_card_received"))
            }

            override fun handleFailure(call: Call<DashboardDynamicCardsModel>, e: Throwable) {
                // Subscribers tell the two outcomes apart only by comparing this exact message
                // text.
                EventBus.getDefault().post(RefreshDataEvent("dashboard_performance_card_rdeclined"))
            }
        })
    }

    /** Loads the feature gates the dashboard depends on into [FeatureFlags]. */
    fun fetchAppData() {
        apiService.getFeatureGates().enqueue(object : ApiCallback<FeatureGatingResponse>() {
            override fun handleSuccess(call: Call<FeatureGatingResponse>, response: Response<FeatureGatingResponse>) {
                // A null body saves nothing. Otherwise each gate is written one by one, so gates
                // missing from this reply keep their stored value.
                response.body()?.let { FeatureFlags.getInstance().save(it) }
            }

            // A failure leaves every stored gate as it was.
            override fun handleFailure(call: Call<FeatureGatingResponse>, e: Throwable) {}
        })
    }
}
