/*
 * Holds the state of a subscription-creation flow: the form fields, the chosen recipients and an
 * optional preset entity list, all kept in memory between screens. Selections come in through the
 * save methods, which write a field's value and clear every field listed as depending on it in
 * dependencyMap. Entity lookups either use the preset list or call the repository, passing the
 * current values of the fields the lookup depends on. Before saving, hasAllRequiredFields finds
 * the first missing mandatory value, and createOrUpdateSubscription turns the fields and
 * recipients into one AlertSubscriptions request.
 */
package com.ixlevio.alerts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.alertsAndSubscriptions.model.AlertSubscriptions
import com.ixlevio.alertsAndSubscriptions.model.EntityListDataModel
import com.ixlevio.alertsAndSubscriptions.model.FilterListDataModel
import com.ixlevio.alertsAndSubscriptions.model.RequestSuccessDataResponse
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionFieldsModel
import com.ixlevio.common.selectRecipient.NotificationType
import com.ixlevio.common.selectRecipient.Recipient
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.utils.ToastUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The repository is filled by the injector in init, so it can be used as soon as the instance
 * exists.
 */
class CreateSubscriptionNavViewModel : ViewModel() {

    var entityId: Long? = null
    var alertFilter: SubscriptionAlertFilter? = null

    private var entityList: List<EntityListDataModel>? = null
    var recipientsEditable: Boolean = false
    var selectUsersEnabled: Boolean = false

    var selectedRecipients: ArrayList<Recipient>? = null

    /**
     * Maps a field key to the keys of the fields whose values are cleared when that field's value
     * changes.
     */
    val dependencyMap: HashMap<String, HashSet<String>> = HashMap()
    @Inject lateinit var alertsAndSubsRepository: AlertSubscriptionRepository
    var fields: ArrayList<SubscriptionFieldsModel> = ArrayList()
        private set

    /**
     * Injection has to run before any repository call, because a lateinit property read before
     * assignment throws.
     */
    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    fun replaceSelectedRecipients(recipients: ArrayList<Recipient>) {
        selectedRecipients = recipients
    }

    fun setEntityList(entityList: List<EntityListDataModel>?) {
        this.entityList = entityList
    }

    /**
     * Each field adds to the request in only one way. A "vehicle_ids" field adds its list to the
     * tag list. A field with non-empty options adds its options' key/value pairs instead of its
     * own. Any other field adds its own pair. Pairs with a null key or value are skipped, and a
     * later pair with the same key overwrites an earlier one.
     */
    private suspend fun prepareAlertSubscriptionConfig(): AlertSubscriptions {
        return withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
            val subscriptionParams = HashMap<String, Any>()
            val tagList = ArrayList<Any?>()
            fields.forEach { field ->
                if (field.fieldKey == "vehicle_ids") {
                    val tagIdsList = field.fieldValue as? List<Any>
                    if (tagIdsList != null) {
                        tagList.addAll(tagIdsList)
                    }
                } else if (field.options?.isNotEmpty() == true) {
                    field.options?.forEach { option ->
                        val fieldKey = option.fieldKey
                        val fieldValue = option.fieldValue
                        if (fieldKey != null && fieldValue != null) {
                            subscriptionParams[fieldKey] = fieldValue
                        }
                    }
                } else {
                    val fieldKey = field.fieldKey
                    val fieldValue = field.fieldValue
                    if (fieldKey != null && fieldValue != null) {
                        subscriptionParams[fieldKey] = fieldValue
                    }
                }
            }
            // entityId is narrowed to Int here, and a null alertFilter gives a null alert kind.
            return@withContext AlertSubscriptions(
                alertFilter?.alertKind,
                entityId?.toInt(),
                tagList,
                subscriptionParams,
                selectedRecipients
            )
        }
    }

    /**
     * Clears the fields and recipients only; entityId, alertFilter and the entity list keep their
     * values.
     */
    fun clearFields() {
        fields.clear()
        selectedRecipients = null
    }

    /**
     * A tag-type field stores the whole list it is given. Any other field stores only the filterId
     * of a FilterListDataModel, and input of the wrong type stores null. The dependent fields are
     * cleared even when no field has this key.
     */
    fun saveSelectedSubscriptionEntities(entity: Any?, fieldKey: String, isTagType: Boolean) {
        viewModelScope.launch {
            fields.find { it.fieldKey == fieldKey }?.let { field ->
                field.fieldValue =
                    if (isTagType) entity as? List<*>
                    else (entity as? FilterListDataModel)?.filterId
            }
            clearDependentValues(fieldKey)
        }
    }

    /**
     * Does nothing for a key that has no entry in dependencyMap.
     */
    private fun clearDependentValues(fieldKey: String) {
        if (dependencyMap.containsKey(fieldKey)) {
            fields.forEach {
                if (dependencyMap[fieldKey]?.contains(it.fieldKey) == true) {
                    it.fieldValue = null
                    fields.find { field -> field.fieldKey == it.fieldKey }?.fieldValue = null
                }
            }
        }
    }

    /**
     * Reconciles the current web-notification users with the new selection, and it removes matched
     * ids from the caller's list. Example: recipients hold users 5 and 7 and the selection is [7,
     * 9]. User 5 is marked disabled, user 7 is kept enabled and removed from the list, and user 9
     * is added as a new recipient. A null selection gives false for the comparison, so every user
     * is left enabled.
     */
    fun saveSelectedUsersForWebNotifications(selectedUserList: ArrayList<Long>?)
    {
        viewModelScope.launch {
            selectedRecipients?.forEach {
                if (it.type == NotificationType.WEB_NOTIFICATION_USER.enumValue) {
                    it.value?.let { value ->
                        val userId = value.toLong()
                        it.isDisabled = selectedUserList?.contains(userId) == false
                        selectedUserList?.remove(userId)
                    }
                }
            }
            // When selectedRecipients is null, the remaining ids are not added anywhere.
            selectedUserList?.forEach {
                selectedRecipients?.add(
                    Recipient(
                        null,
                        NotificationType.WEB_NOTIFICATION_USER.enumValue,
                        null,
                        it.toString(),
                        false,
                        recipientsEditable = recipientsEditable
                    )
                )
            }

        }
    }

    /**
     * In both branches the callback runs inside viewModelScope. On a repository error it still
     * gets an empty list, and the error message is shown as a toast.
     */
    fun fetchSelectEntityList(
        autoCompleteId: String,
        formFieldListResponseCallback: (List<FilterListDataModel>?) -> Unit
    ) {
        // A preset entity list takes precedence; the autoCompleteId argument is then not used for the
        // lookup.
        entityList?.let { entities ->
            val filteredList = mutableListOf<FilterListDataModel>()
            viewModelScope.launch {
                filteredList.addAll(entities.map { entity -> FilterListDataModel(entity.entityId, entity.entityName) })
                formFieldListResponseCallback.invoke(filteredList)
            }
        } ?: run {
            val dependentFieldValues = getDependentFieldValues(autoCompleteId)
            alertsAndSubsRepository.fetchSubscriptionEntityList(
                autoCompleteId,
                dependentFieldValues
            ) { entityListResponse ->
                val filteredList = mutableListOf<FilterListDataModel>()
                viewModelScope.launch {
                    entityListResponse.data?.entityResultList?.let {
                        filteredList.addAll(it.map { entity ->
                            FilterListDataModel(
                                entity.entityId,
                                entity.entityName
                            )
                        })
                    }
                    formFieldListResponseCallback.invoke(filteredList)
                }
                entityListResponse.error?.let { error -> error.message?.let { ToastUtils.showToast(it) } }
            }
        }
    }


    /**
     * Returns null rather than an empty map when the field has no dependencies. A dependency whose
     * field is not found, or has no value, is sent with a null value.
     */
    private fun getDependentFieldValues(autoCompleteId: String): HashMap<String, Any?>? {
        val fieldsModel = fields.find { it.autoCompleteId == autoCompleteId }
        val dependentOnKeys = fieldsModel?.dependentOn
        val dependentFieldValues = HashMap<String, Any?>()
        dependentOnKeys?.forEach { key ->
            dependentFieldValues[key] = fields.find { it.fieldKey == key }?.fieldValue
        }

        return dependentFieldValues.takeIf { it.isNotEmpty() }
    }

    /**
     * A new form starts with a single push-notification recipient that has no value set.
     */
    fun createDefaultRecipients(): ArrayList<Recipient> {
        return arrayListOf(
            Recipient(
                null,
                NotificationType.PUSH_NOTIFICATION.enumValue,
                null,
                null
            )
        )
    }

    fun getFieldValueAsList(fieldKey: String): List<Long>? {
        return (fields.find { it.fieldKey == fieldKey }?.fieldValue as? List<Long>)
    }

    /**
     * Returns an empty list, not null, when there are no recipients. Disabled users are left out,
     * so the result matches the users kept by saveSelectedUsersForWebNotifications.
     */
    suspend fun getSelectedUsers(): ArrayList<Long>? {
        return withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
            return@withContext arrayListOf<Long>().apply {
                selectedRecipients?.forEach { recipient ->
                    recipient.type?.let { recipientType ->
                        if (recipientType == NotificationType.WEB_NOTIFICATION_USER.enumValue && !recipient.isDisabled) {
                            recipient.value?.let { value ->
                                add(value.toLong())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the field has no options, or when no option has the given entity id.
     */
    fun getOptionName(fieldKey: String, entityId: Long?): String? {
        return fields.find { it.fieldKey == fieldKey }?.optionValues?.find { entity ->
            entity.entityId == entityId
        }?.entityName
    }

    /**
     * The scan runs on the dispatcher that is passed in, and the caller suspends until it
     * finishes. Returns null when nothing is missing. A missing mandatory option is returned
     * instead of its parent field.
     */
    suspend fun hasAllRequiredFields(context : CoroutineDispatcher): SubscriptionFieldsModel? {
        return viewModelScope.async(context) {
            var missingField: SubscriptionFieldsModel? = null
            // Scanning stops at the first mandatory field with no value, or at the first field
            // that has a mandatory option with no value.
            for (field in fields) {
                if (field.isMandatory == true && field.fieldValue == null) {
                    missingField = field
                    break
                }
                if (field.options != null) {
                    missingField = field.options?.find { t -> t.isMandatory == true && t.fieldValue == null }
                    if (missingField != null) break
                }
            }
            missingField
        }.await()
    }

    /**
     * The request is built from the state at the moment of the call, so the fields must be filled
     * and checked first.
     */
    suspend fun createOrUpdateSubscription(): LiveData<Resource<RequestSuccessDataResponse>> {
        return alertsAndSubsRepository.createOrUpdateSubscription(prepareAlertSubscriptionConfig())
    }
}
