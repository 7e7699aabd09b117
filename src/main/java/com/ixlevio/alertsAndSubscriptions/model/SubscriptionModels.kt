/*
 * Models for the subscription list, the create or update request and the dynamic form schema with
 * its nested options.
 */
package com.ixlevio.alertsAndSubscriptions.model

import com.ixlevio.common.selectRecipient.Recipient

data class Subscription(
    val subscriptionId: Long?,
    val alertName: String?,
    val alertKind: String?,
    val alertNotificationTopic: AlertNotificationTopic?,
    val alertDetails: String?,
) {
    data class AlertNotificationTopic(val entityType: String?, val entityCount: Int?)
}

/**
 * Page indices plus optional alert ids; SubscriptionListViewModel sends null when no filter has an
 * id.
 */
class SubscriptionListDataRequestModel(val pageStart: Int, val pageEnd: Int, val alertIds: List<Long>? = null)

/**
 * totalSubscriptionCount is the total that decides whether more pages remain.
 */
class SubscriptionListResponseModel(val subscriptionList: List<Subscription>?, val totalSubscriptionCount: Int)

/** Payload of the subscriptions list events; posted with `data`, read as `object`. */
class SubscriptionListEvents(val message: String, data: Any? = null) {
    val `object`: Any? = data
}

class AlertSubscriptions(
    val alertKind: String?,
    val id: Int?,
    val tagList: ArrayList<Any?>,
    val subscriptionParams: HashMap<String, Any>,
    val subscriptionNotification: ArrayList<Recipient>?,
)

class CreateOrUpdateAlertSubscriptionsModel(val subscriptions: ArrayList<AlertSubscriptions>)

class RequestSuccessDataResponse

/**
 * One form field. fieldValue is the only mutable property and holds the entered value. options
 * nest the same model, and null bounds mean no limit when passed to
 * FieldInputHelper.isWithinRange.
 */
class SubscriptionFieldsModel(
    val fieldKey: String,
    var fieldValue: Any?,
    val displayName: String?,
    val fieldType: String?,
    val isMandatory: Boolean?,
    val multipleAllowed: Boolean?,
    val minimumAllowedValue: Double?,
    val maximumAllowedValue: Double?,
    val fieldError: String?,
    val autoCompleteId: String?,
    val dependentOn: List<String>?,
    val options: List<SubscriptionFieldsModel>?,
    val optionValues: List<EntityListDataModel>?,
)

class EntityListDataModel(val entityId: Long?, val entityName: String?)

class SubscriptionEntityListResponse(val entityResultList: List<EntityListDataModel>?)

class SubscriptionResponseDataModel(val subscriptionData: SubscriptionData?) {
    class SubscriptionData(
        val alertConfig: List<SubscriptionFieldsModel>?,
        val subscriptionNotification: ArrayList<Recipient>?,
    )
}
