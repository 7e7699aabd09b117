/*
 * Wraps the ApiService calls for alert subscriptions and alerts, enqueues each one asynchronously,
 * and hands the result back in one of three ways. Some methods return a LiveData of Resource at
 * once and set it when the call finishes. Others invoke a Kotlin callback, and some post an
 * EventBus event tagged with a fixed string name. The only state shared between calls is
 * initialLoad, which decides whether a successful syncAlerts replaces the local alert table or
 * merges into it.
 */
package com.ixlevio.alerts.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.alertsAndSubscriptions.model.AlertDataRequestModel
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterListResponse
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterResponse
import com.ixlevio.alertsAndSubscriptions.model.AlertFilters
import com.ixlevio.alertsAndSubscriptions.model.AlertListEvents
import com.ixlevio.alertsAndSubscriptions.model.AlertSubscriptions
import com.ixlevio.alertsAndSubscriptions.model.AlertsResponseModel
import com.ixlevio.alertsAndSubscriptions.model.CreateOrUpdateAlertSubscriptionsModel
import com.ixlevio.alertsAndSubscriptions.model.RequestSuccessDataResponse
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionEntityListResponse
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionFilterListResponse
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListDataRequestModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListEvents
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListResponseModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionResponseDataModel
import com.ixlevio.common.base.ListDataWrapper
import com.ixlevio.core.Resource
import com.ixlevio.core.database.alerts.AlertDatabase
import com.ixlevio.network.callback.ApiCallback
import com.ixlevio.data.network.api.ApiService
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

class AlertSubscriptionRepository @Inject constructor(private val httpApiService: ApiService) {

    /**
     * Each repository instance starts with this true. Only a successful syncAlerts turns it false,
     * so a failed first sync leaves the next successful one still clearing and reloading the
     * table.
     */
    private var initialLoad: Boolean = true

    /**
     * Returns the LiveData before the request finishes. A Resource holding either the response
     * body or the error is set on it later with setValue, which LiveData allows only on the main
     * thread. A success without a body sets nothing, so observers see no value.
     */
    fun createOrUpdateSubscription(alertSubscriptions: AlertSubscriptions): LiveData<Resource<RequestSuccessDataResponse>> {
        val createOrUpdateSubscriptionLiveData = MutableLiveData<Resource<RequestSuccessDataResponse>>()
        val createOrUpdateSubscriptionResponse = Resource<RequestSuccessDataResponse>()
        // The endpoint takes a list, so the single subscription is sent as a one-element list.
        val subscriptionModel = CreateOrUpdateAlertSubscriptionsModel(arrayListOf(alertSubscriptions))
        // A subscription that already has an id goes to the update endpoint. One whose id is null
        // goes to the create endpoint, so for example id 42 updates and no id creates.
        val call = if (alertSubscriptions.id != null) {
            httpApiService.updateTopicGroup(subscriptionModel)
        } else {
            httpApiService.createTopicGroup(subscriptionModel)
        }

        call.enqueue(object : ApiCallback<RequestSuccessDataResponse>() {
            override fun handleSuccess(
                call: Call<RequestSuccessDataResponse>?,
                response: Response<RequestSuccessDataResponse>?,
            ) {
                response?.body()?.let {
                    createOrUpdateSubscriptionResponse.data = it
                    createOrUpdateSubscriptionLiveData.value = createOrUpdateSubscriptionResponse
                }
            }

            override fun handleFailure(call: Call<RequestSuccessDataResponse>?, e: Throwable?) {
                createOrUpdateSubscriptionResponse.error = e
                createOrUpdateSubscriptionLiveData.value = createOrUpdateSubscriptionResponse
            }
        })
        return createOrUpdateSubscriptionLiveData
    }

    /**
     * Works the same way as createOrUpdateSubscription: the LiveData is filled with the body on
     * success or with the error on failure, and a success without a body sets nothing.
     */
    fun deleteSubscription(id: Long): LiveData<Resource<RequestSuccessDataResponse>> {
        val deleteSubscriptionLiveData = MutableLiveData<Resource<RequestSuccessDataResponse>>()
        val deleteSubscriptionResponse = Resource<RequestSuccessDataResponse>()
        httpApiService.deleteTopicGroup(id).enqueue(object : ApiCallback<RequestSuccessDataResponse>() {
            override fun handleSuccess(
                call: Call<RequestSuccessDataResponse>?,
                response: Response<RequestSuccessDataResponse>?,
            ) {
                response?.body()?.let {
                    deleteSubscriptionResponse.data = it
                    deleteSubscriptionLiveData.value = deleteSubscriptionResponse
                }
            }

            override fun handleFailure(call: Call<RequestSuccessDataResponse>?, e: Throwable?) {
                deleteSubscriptionResponse.error = e
                deleteSubscriptionLiveData.value = deleteSubscriptionResponse
            }
        })
        return deleteSubscriptionLiveData
    }

    /**
     * Results leave through EventBus instead of a return value. Subscribers receive the list
     * wrapped together with isInitialLoad so they can tell a first page from a later one, and
     * itemCount then gets the page size. For example, 20 alerts give itemCount(20).
     */
    fun fetchAlertList(
        dataRequestModelAlert: AlertDataRequestModel?,
        isInitialLoad: Boolean?,
        itemCount: (Int) -> Unit,
    ) {
        httpApiService.createAlerts(dataRequestModelAlert)
            .enqueue(object : ApiCallback<List<AlertDetail>>() {
                override fun handleSuccess(
                    call: Call<List<AlertDetail>>?,
                    response: Response<List<AlertDetail>>?,
                ) {
                    response?.body()?.let { alertList ->
                        EventBus.getDefault()
                            .post(
                                AlertListEvents(
                                    "alert_detail_list_received",
                                    data = ListDataWrapper(isInitialLoad, alertList),
                                ),
                            )
                        itemCount(alertList.size)
                    }
                }

                // On failure only the message text is posted and itemCount is not called, so a
                // caller waiting on the count hears nothing.
                override fun handleFailure(call: Call<List<AlertDetail>>?, e: Throwable?) {
                    EventBus.getDefault()
                        .post(
                            AlertListEvents(
                                "alert_list_received_failed",
                                data = e?.message,
                            ),
                        )
                }
            })
    }

    /**
     * The callback runs only on success and receives filterData, or null when the body or its
     * filterData is missing. A failure goes to EventBus with the Throwable itself as data, and the
     * callback is never invoked.
     */
    fun fetchAlertFilters(
        subscriptionId: Long,
        alertFiltersResponseCallback: (AlertFilters?) -> Unit,
    ) {
        httpApiService.getAlertFilter(subscriptionId)
            .enqueue(object : ApiCallback<AlertFilterResponse>() {
                override fun handleSuccess(
                    call: Call<AlertFilterResponse>?,
                    response: Response<AlertFilterResponse>?,
                ) {
                    alertFiltersResponseCallback(response?.body()?.filterData)
                }

                override fun handleFailure(call: Call<AlertFilterResponse>?, e: Throwable?) {
                    EventBus.getDefault()
                        .post(
                            AlertListEvents(
                                "alert_filters_received_failed",
                                data = e,
                            ),
                        )
                }
            })
    }

    /**
     * The callback is invoked on both paths with the same Resource. On success its data may still
     * be null when the response has no body, so callers must check both data and error.
     */
    fun fetchAlertFilterList(
        searchKeyword: String?,
        filterList: HashMap<String?, ArrayList<Long>>?,
        alertFiltersListResponseCallback: (Resource<AlertFilterListResponse>) -> Unit,
    ) {
        val alertFiltersListResponse = Resource<AlertFilterListResponse>()
        httpApiService.autoCompleteAlerts(searchKeyword, filterList)
            .enqueue(object : ApiCallback<AlertFilterListResponse>() {
                override fun handleSuccess(
                    call: Call<AlertFilterListResponse>?,
                    response: Response<AlertFilterListResponse>?,
                ) {
                    alertFiltersListResponse.data = response?.body()
                    alertFiltersListResponseCallback(alertFiltersListResponse)
                }

                override fun handleFailure(call: Call<AlertFilterListResponse>?, e: Throwable?) {
                    alertFiltersListResponse.error = e
                    alertFiltersListResponseCallback(alertFiltersListResponse)
                }
            })
    }

    /**
     * isCompleted is invoked only with true and only after a successful response has been written
     * to the database. A failure posts the same failure event name that fetchAlertList uses and
     * never calls isCompleted.
     */
    fun syncAlerts(isCompleted: (Boolean) -> Unit) {
        httpApiService.getAlertReports().enqueue(object : ApiCallback<AlertsResponseModel>() {
            override fun handleFailure(call: Call<AlertsResponseModel>?, e: Throwable?) {
                EventBus.getDefault()
                    .post(
                        AlertListEvents(
                            "alert_list_received_failed",
                            data = e?.message,
                        ),
                    )
            }

            override fun handleSuccess(
                call: Call<AlertsResponseModel>?,
                response: Response<AlertsResponseModel>?,
            ) {
                // The first sync replaces the stored alerts; later syncs only mark alerts with a newer epoch as new
                if (initialLoad) {
                    // Clearing first means alerts the server no longer returns do not survive the
                    // first sync. If the body or its alertList is null, the table stays empty, and
                    // initialLoad still becomes false.
                    AlertDatabase.alertDao().deleteAllData()
                    response?.body()?.alertList?.let {
                        AlertDatabase.alertDao().insertAllData(it)
                    }
                    initialLoad = false
                } else {
                    // Alerts with no stored row are added as new. Stored alerts are rewritten only
                    // when their epoch grew; a null epoch on either side skips them. For example,
                    // stored 100 and incoming 150 is marked new and saved, while incoming 100 is
                    // left untouched.
                    response?.body()?.alertList?.forEach { modelData ->
                        val latestAlertEpoch = modelData.latestAlertEpoch
                        // Each incoming alert is looked up by alertId one at a time, so the number
                        // of DAO reads grows with the size of the response.
                        val existingData =
                            AlertDatabase.alertDao()
                                .getDataById(modelData.alertId)
                        // Because && binds tighter than ||, a missing stored row alone is enough
                        // to save the alert. The epoch comparison applies only when a stored row
                        // exists.
                        if (existingData == null || latestAlertEpoch != null && existingData.latestAlertEpoch != null &&
                            latestAlertEpoch > existingData.latestAlertEpoch!!
                        ) {
                            // The flag is set on the incoming model before it is written, so the
                            // stored row carries isNew = true. Alerts that fail the test keep
                            // whatever is already stored.
                            modelData.isNew = true
                            AlertDatabase
                                .alertDao()
                                .insertOrUpdateData(modelData)
                        }
                    }
                }
                // Reached from both branches, including when the body is null and nothing was
                // written.
                isCompleted.invoke(true)
            }
        })
    }

    /**
     * forEdit picks between the two topic-group endpoints for the same id. The safe call on call
     * means that if the chosen endpoint returns null, nothing is enqueued and the returned
     * LiveData never gets a value.
     */
    fun fetchSubscription(
        subscriptionId: Int,
        forEdit: Boolean,
    ): LiveData<Resource<SubscriptionResponseDataModel>> {
        val getSubscriptionLiveData = MutableLiveData<Resource<SubscriptionResponseDataModel>>()
        val getSubscriptionResponse = Resource<SubscriptionResponseDataModel>()

        val call = if (forEdit) {
            httpApiService.getTopicGroupForEdit(subscriptionId)
        } else {
            httpApiService.getNewTopicGroup(subscriptionId)
        }

        call?.enqueue(object : ApiCallback<SubscriptionResponseDataModel>() {

            override fun handleSuccess(
                call: Call<SubscriptionResponseDataModel>?,
                response: Response<SubscriptionResponseDataModel>?,
            ) {
                response?.body()?.let {
                    getSubscriptionResponse.data = it
                    getSubscriptionLiveData.value = getSubscriptionResponse
                }
            }

            override fun handleFailure(call: Call<SubscriptionResponseDataModel>?, e: Throwable?) {
                getSubscriptionResponse.error = e
                getSubscriptionLiveData.value = getSubscriptionResponse
            }
        })
        return getSubscriptionLiveData
    }

    fun fetchSubscriptionEntityList(
        searchKeyword: String?,
        conditions: HashMap<String, Any?>?,
        entityListResponseCallback: (Resource<SubscriptionEntityListResponse>) -> Unit,
    ) {
        // A new Resource is created for each call, so results of concurrent calls never share an
        // object.
        val entityListResponse = Resource<SubscriptionEntityListResponse>()
        // Each condition is sent as a "conditions[key]" query parameter
        val entityListConditions = HashMap<String, Any?>()
        // For example, conditions {"region" to 5} become {"conditions[region]" to 5}. A null or
        // empty map sends no condition parameters.
        conditions?.forEach { conditionsEntry ->
            entityListConditions["conditions[${conditionsEntry.key}]"] = conditionsEntry.value
        }

        // The callback receives the Resource on both success and failure. On success data can be
        // null when the response has no body.
        httpApiService.autoCompleteEntity(searchKeyword, true, entityListConditions)
            .enqueue(object : ApiCallback<SubscriptionEntityListResponse>() {
                override fun handleSuccess(
                    call: Call<SubscriptionEntityListResponse>?,
                    response: Response<SubscriptionEntityListResponse>?,
                ) {
                    entityListResponse.data = response?.body()
                    entityListResponseCallback(entityListResponse)
                }

                override fun handleFailure(
                    call: Call<SubscriptionEntityListResponse>?,
                    e: Throwable?,
                ) {
                    entityListResponse.error = e
                    entityListResponseCallback(entityListResponse)
                }
            })
    }

    /**
     * Takes no arguments and, like fetchSubscription, returns a LiveData that is filled later. A
     * success without a body leaves it unset.
     */
    fun fetchSubscriptionFilters(): LiveData<Resource<SubscriptionFilterListResponse>> {
        val getSubscriptionFiltersLiveData = MutableLiveData<Resource<SubscriptionFilterListResponse>>()
        val getSubscriptionFiltersResponse = Resource<SubscriptionFilterListResponse>()

        httpApiService.getSubscriptionFilters()
            .enqueue(object : ApiCallback<SubscriptionFilterListResponse>() {
                override fun handleSuccess(
                    call: Call<SubscriptionFilterListResponse>?,
                    response: Response<SubscriptionFilterListResponse>?,
                ) {
                    response?.body()?.let {
                        getSubscriptionFiltersResponse.data = it
                        getSubscriptionFiltersLiveData.value = getSubscriptionFiltersResponse
                    }
                }

                override fun handleFailure(
                    call: Call<SubscriptionFilterListResponse>?,
                    e: Throwable?,
                ) {
                    getSubscriptionFiltersResponse.error = e
                    getSubscriptionFiltersLiveData.value = getSubscriptionFiltersResponse
                }
            })
        return getSubscriptionFiltersLiveData
    }

    /**
     * Reports through EventBus plus two separate callbacks, and they do not always fire together.
     * With a body whose subscriptionList is null, only totalSubscriptionCount runs. With a list of
     * 10 and a total of 37, subscribers get the event, then itemCount(10), then
     * totalSubscriptionCount(37).
     */
    fun fetchSubscriptionList(
        dataRequestModel: SubscriptionListDataRequestModel?,
        isInitialLoad: Boolean?,
        itemCount: (Int) -> Unit,
        totalSubscriptionCount: (Int) -> Unit,
    ) {
        httpApiService.fetchTopicGroupList(dataRequestModel)
            .enqueue(object : ApiCallback<SubscriptionListResponseModel>() {
                override fun handleSuccess(
                    call: Call<SubscriptionListResponseModel>?,
                    response: Response<SubscriptionListResponseModel>?,
                ) {
                    val body = response?.body()
                    if (body != null) {
                        body.subscriptionList?.let {
                            EventBus.getDefault().post(
                                SubscriptionListEvents(
                                    "subscriptions_list_received_success",
                                    data = ListDataWrapper(isInitialLoad, it),
                                ),
                            )
                            itemCount(it.size)
                        }
                        // Called whenever a body arrives, even when the list is missing, so the
                        // total can update without a new page.
                        totalSubscriptionCount(body.totalSubscriptionCount)
                    }
                }

                override fun handleFailure(
                    call: Call<SubscriptionListResponseModel>?,
                    e: Throwable?,
                ) {
                    // On failure only the message is posted and neither count callback runs.
                    EventBus.getDefault().post(
                        SubscriptionListEvents(
                            "subscriptions_list_received_failed",
                            data = e?.message,
                        ),
                    )
                }
            })
    }
}
