/*
 * Builds the detail-entry step of subscription creation. Field definitions come from a view model
 * shared across the create-subscription nav graph, and are fetched through an alert view model
 * only when nothing is cached there yet. One view is built per field and added to a container.
 * Text fields keep a set of blocking keys up to date, and the continue button is enabled with its
 * listener only while that set is empty. Pressing continue runs a required-field check and either
 * shows a toast or moves on to recipient selection. Entity fields open a filter search screen
 * instead of taking text. setupDetailViews must run before any field is built, because it creates
 * the key set and the continue listener.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.timepicker.MaterialTimePicker
import com.ixlevio.R
import com.ixlevio.alerts.repository.InputType
import com.ixlevio.alerts.viewmodel.AlertViewModel
import com.ixlevio.alerts.viewmodel.CreateSubscriptionNavViewModel
import com.ixlevio.alerts.viewmodel.FieldInputHelper
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterType
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionFieldsModel
import com.ixlevio.core.date.DateFormatterConstants
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.FragmentCreateSubscriptionEnterDetailsBinding
import com.ixlevio.databinding.ItemEditTextBinding
import com.ixlevio.databinding.ItemSpinnerCardBinding
import com.ixlevio.databinding.ItemSpinnerGroupBinding
import com.ixlevio.documents.BaseFragment
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateSubscriptionEnterDetailsFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through a safe
     * call and does nothing once the view is gone.
     */
    var binding: FragmentCreateSubscriptionEnterDetailsBinding? = null
        private set

    /**
     * Holds the keys of fields that currently block continue: mandatory text fields that are
     * empty, or number fields out of range. While it is null, adds are dropped and
     * updateContinueButton treats the set as empty.
     */
    private var mandatoryFieldKeys: HashSet<String>? = null

    private var continueClickListener: View.OnClickListener? = null

    /**
     * Scoped to the nav graph's back stack entry, so fields, recipients and the dependency map
     * outlive this screen while the user moves between steps. createViewModelLazy already returns
     * a Lazy, which is why every use reads .value.
     */
    private val subscriptionViewModel by lazy {
        val navController = findNavController()
        val backStackEntry = navController.getBackStackEntry(R.id.nav_graph_create_subscription)
        createViewModelLazy(
            CreateSubscriptionNavViewModel::class,
            { backStackEntry.viewModelStore },
            { backStackEntry.defaultViewModelProviderFactory })
    }

    /**
     * Scoped to this fragment's own store, so its data does not reach the other steps.
     */
    private val alertViewModel by lazy {
        createViewModelLazy(AlertViewModel::class, { this.viewModelStore })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCreateSubscriptionEnterDetailsBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views or listeners after its view is gone. setupDetailViews
        // recreates the set and listener.
        binding = null
        mandatoryFieldKeys = null
        continueClickListener = null
    }

    override fun getScreenTitle(): String? = "Create subscription enter details"


    override fun setupFormData() {
        // The title comes from the CreateSubscriptionFragment that hosts this fragment's
        // NavHostFragment. If that chain does not match, setTitle receives null.
        setTitle(((requireParentFragment() as? NavHostFragment)?.requireParentFragment() as? CreateSubscriptionFragment)?.getTitleText())
        setupDetailViews()
    }

    private fun setupDetailViews() {
        (requireParentFragment() as? NavHostFragment)?.requireParentFragment()
            ?.let { (it as? CreateSubscriptionFragment)?.setStepperVisible(true) }
        // A fresh set on each setup keeps keys from an earlier view out of the new form.
        mandatoryFieldKeys = HashSet()
        continueClickListener = View.OnClickListener {
            validateMandatoryFieldAndContinue()
        }

        binding?.alertName?.text = subscriptionViewModel.value.alertFilter?.alertName
        binding?.continueButton?.text = ViewUtils.formatTitle(getString(R.string.continue_text))
        loadEntityFields()
    }

    private fun loadEntityFields() {
        (requireParentFragment() as? NavHostFragment)?.requireParentFragment()
            ?.let { (it as? CreateSubscriptionFragment)?.setLoaderVisible(true) }
        // entityId takes precedence over the selected alert's id.
        val alertId = subscriptionViewModel.value.entityId
            ?: subscriptionViewModel.value.alertFilter?.alertId
        // Fetches only when both fields and recipients are unset. On returning from filter search
        // or recipients, the cached fields are rebuilt instead, so values already entered are
        // kept.
        when {
            subscriptionViewModel.value.fields.isEmpty() && subscriptionViewModel.value.selectedRecipients == null -> {
                // With no id this returns early, so the loader shown above stays visible and the
                // button state is not updated.
                if (alertId == null) return
                val subscriptionLiveData = alertViewModel.value.fetchSubscriptionData(
                    alertId.toInt(),
                    subscriptionViewModel.value.selectUsersEnabled
                )
                // Observe only once, even when the screen is set up again
                if (!subscriptionLiveData.hasObservers()) {
                    subscriptionLiveData.observe(viewLifecycleOwner) {
                        it.data?.apply {
                            subscriptionData?.apply {
                                // A new alertConfig replaces the field list entirely; clearing
                                // first stops a repeated emission from adding the fields twice.
                                alertConfig?.let { config ->
                                    subscriptionViewModel.value.clearFields()
                                    subscriptionViewModel.value.fields.addAll(config)
                                    initEntityFields(subscriptionViewModel.value.fields)
                                }
                            }
                            // The server's notifications become the selected recipients, or the
                            // model's defaults when there are none. Either way selectedRecipients
                            // becomes non-null, so a later setup takes the else branch.
                            subscriptionData?.subscriptionNotification?.let { notifications ->
                                subscriptionViewModel.value.replaceSelectedRecipients(notifications)
                            } ?: run {
                                subscriptionViewModel.value.replaceSelectedRecipients(
                                    subscriptionViewModel.value.createDefaultRecipients()
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                initEntityFields(subscriptionViewModel.value.fields)
            }
        }
        // The key set may still be empty at this point because fields are built asynchronously;
        // each created text field calls updateContinueButton again.
        updateContinueButton()
    }

    private fun initEntityFields(fields: List<SubscriptionFieldsModel>?) {
        binding?.container?.removeAllViews()
        // Dependencies are collected off the main thread. Each view is added on Main through a
        // suspending switch, so fields still appear in list order. The work is bound to the view's
        // lifecycle and ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Builds a reverse map from each key that a field depends on to the keys of the fields
            // that depend on it. For example, fields B and C that are both dependentOn A give A ->
            // {B, C}. Because the values are sets, rebuilding the form adds no duplicates.
            fields?.forEach { model ->
                                    model.dependentOn?.forEach { dependencyKey ->
                                        if (subscriptionViewModel.value.dependencyMap[dependencyKey] == null) {
                                            subscriptionViewModel.value.dependencyMap[dependencyKey] = hashSetOf()
                                        }
                                        subscriptionViewModel.value.dependencyMap[dependencyKey]?.add(model.fieldKey)
                                    }
                addFormFieldInLayout(model)
            }
            // Runs on the fragment's main-thread scope once every field has been added, and hides
            // the loader.
            lifecycleScope.launch {
                (requireParentFragment() as? NavHostFragment)?.requireParentFragment()
                    ?.let { (it as? CreateSubscriptionFragment)?.setLoaderVisible(false) }
            }
        }
    }

    private fun addInputWatcher(binding: ItemEditTextBinding, model: SubscriptionFieldsModel, dependent: SubscriptionFieldsModel?) {
        binding.inputEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                model.fieldValue = s.toString()
                // For an option inside a group, a non-mandatory option copies its text into a
                // mandatory group model, so the required-field check on the group sees what was
                // entered.
                if (model.isMandatory == null || model.isMandatory == false) {
                    dependent?.takeIf { it.isMandatory == true }?.let { it.fieldValue = s.toString() }
                }
                // Revalidates on every change, so the error text and the continue button follow
                // the text as it is typed.
                validateInput(binding, model)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                //Ignored
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //Ignored
            }
        })
    }

    private suspend fun addFormFieldInLayout(model: SubscriptionFieldsModel) {
        withContext(Dispatchers.Main) {
            // Fields with options become a group of text inputs, clickable-spinner fields become
            // an entity card, and all other fields become a single text input.
            val view = if (!model.options.isNullOrEmpty()) {
                createOptionGroupView(model)
            } else if (model.fieldType == InputType.CLICKABLE_SPINNER.value) {
                createSelectEntityView(model)
            } else {
                createFormFieldView(model, null)
            }
            binding?.container?.addView(view)
        }
    }

    private fun validateMandatoryFieldAndContinue() {
        lifecycleScope.launch {
            // A non-null result is the first missing field; its display name is shown in a toast
            // and navigation does not happen.
            val mandatoryField = subscriptionViewModel.value.hasAllRequiredFields(Dispatchers.Default)
            mandatoryField?.let {
                ToastUtils.showToast(String.format(getString(R.string.please_enter), it.displayName))
            } ?: openSelectRecipients()
        }
    }

    private fun validateInput(
        binding: ItemEditTextBinding,
        model: SubscriptionFieldsModel
    ) {
        // The range check applies only when the input type is exactly TYPE_CLASS_NUMBER. An
        // out-of-range value blocks continue even when the field is optional, and shows the
        // model's fieldError.
        if (binding.inputEt.inputType == android.text.InputType.TYPE_CLASS_NUMBER && !FieldInputHelper.isWithinRange(
                binding.inputEt.text.toString(),
                model.minimumAllowedValue,
                model.maximumAllowedValue
            )
        ) {
            binding.inputLayoutTil.error = model.fieldError
            mandatoryFieldKeys?.add(model.fieldKey)
            updateContinueButton()
        } else {
            binding.inputLayoutTil.error = null
            // An empty mandatory field stays blocking; any other case, including an optional empty
            // field, unblocks its key.
            if (binding.inputEt.text.toString().isEmpty() && model.isMandatory == true) {
                mandatoryFieldKeys?.add(model.fieldKey)
            } else {
                mandatoryFieldKeys?.remove(model.fieldKey)
            }
            updateContinueButton()
        }
    }

    private fun createFormFieldView(
        model: SubscriptionFieldsModel,
        dependent: SubscriptionFieldsModel?
    ): View {
        val editTextBinding = ItemEditTextBinding.inflate(layoutInflater)
        // Inside an option group, each option takes an equal weighted share of the row width.
        dependent?.let {
            editTextBinding.root.layoutParams =
                LinearLayoutCompat.LayoutParams(
                    0,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
        }
        editTextBinding.inputLayoutTil.apply {
            ViewUtils.show(this)
            hint = model.displayName
        }
        editTextBinding.inputEt.apply {
            FieldInputHelper.applyInputType(this, model.fieldType)
        }
        // A mandatory field blocks continue from the moment it is created, until validateInput
        // sees a value in it.
        if (model.isMandatory == true) {
            mandatoryFieldKeys?.add(model.fieldKey)
        }

        // A preset value is filled in before the watcher is attached, so setText does not fire it;
        // validateInput is called directly instead.
        model.fieldValue?.apply {
            editTextBinding.inputEt.setText(this.toString())
            validateInput(editTextBinding, model)
        }
        addInputWatcher(editTextBinding, model, dependent)

        // Time fields are not focusable in touch mode, so a tap opens the picker instead of the
        // keyboard.
        if (model.fieldType == InputType.TIME.value) {
            editTextBinding.inputEt.apply {
                setOnClickListener {
                    showTimePicker(this)
                }
                isFocusableInTouchMode = false
            }
        }
        updateContinueButton()
        return editTextBinding.root
    }

    private fun updateContinueButton() {
        // A null or empty set enables the button with the continue listener; otherwise the button
        // is disabled with no listener.
        if (mandatoryFieldKeys.isNullOrEmpty()) {
            binding?.continueButton?.let {
                ViewUtils.setEnabledState(
                    it,
                    true,
                    continueClickListener
                )
            }
        } else {
            binding?.continueButton?.let { ViewUtils.setEnabledState(it, false, null) }
        }
    }

    private fun createSelectEntityView(model: SubscriptionFieldsModel?): View {
        val spinnerCardBinding = ItemSpinnerCardBinding.inflate(layoutInflater)
        spinnerCardBinding.titleText.text =
            String.format(getString(R.string.select_entity), model?.displayName)
        spinnerCardBinding.valueText.text = getFieldDisplayValue(model)
        spinnerCardBinding.root.setOnClickListener {
            // The options are stored in the shared model before navigating, so the search screen
            // can read them from there.
            subscriptionViewModel.value.setEntityList(model?.optionValues)
            openFilterSearch(model)
        }
        return spinnerCardBinding.root
    }

    private fun createOptionGroupView(model: SubscriptionFieldsModel): View {
        val listBinding = ItemSpinnerGroupBinding.inflate(layoutInflater)
        listBinding.title.text = model.displayName
        model.options?.forEach { option ->
            if (model.fieldValue == null) {
                model.fieldValue = option.fieldValue
            }
            val optionView = createFormFieldView(option, model)
            listBinding.optionsContainer.addView(optionView)
        }
        return listBinding.root
    }

    private fun openFilterSearch(model: SubscriptionFieldsModel?) {
        if (parentFragmentManager.fragments.isNotEmpty()) {
            val bundle = Bundle().apply {
                putString("display_name", model?.displayName)
                putString("autocomplete_id", model?.autoCompleteId)
                putSerializable(
                    "filter_type",
                    AlertFilterType.ALERT_SUBSCRIPTION_ENTITY
                )
                putBoolean(
                    "is_multi_select", (model?.multipleAllowed == true)
                )
                putString(
                    "filtering_id",
                    model?.fieldKey
                )
            }
            // Filter search is shown without the step indicator; setupDetailViews turns it back on
            // when this screen is set up again.
            navigateTo(
                R.id.action_createSubscriptionEnterDetailsFragment_to_alertFilterSearchFragment,
                bundle
            )
            (((requireParentFragment() as? NavHostFragment)?.requireParentFragment()) as? CreateSubscriptionFragment)?.setStepperVisible(
                false
            )
        }
    }

    private fun openSelectRecipients() {
        if (parentFragmentManager.fragments.isNotEmpty()) {
            ((requireParentFragment() as? NavHostFragment)?.requireParentFragment()
                    as? CreateSubscriptionFragment)?.apply {
                // The steps are reset and the indicator shown before moving on to recipient
                // selection.
                resetSteps()
                setStepperVisible(true)
            }
            
            val bundle = Bundle().apply {
                // The recipients screen is editable only when selecting users was enabled for this
                // subscription.
                putBoolean("is_select_recipient_editable", subscriptionViewModel.value.selectUsersEnabled)
            }
                navigateTo(R.id.action_createSubscriptionEnterDetailsFragment_to_createSubscriptionSelectRecipientsFragment, bundle)
        }
    }

    private fun getFieldDisplayValue(fieldsModel: SubscriptionFieldsModel?): String {
        // A multi-select list shows the name and a count, so three chosen items give the display
        // name with 3; an empty list or a null value gives the please-select text. Any other value
        // is parsed as a Long, which is null when it is not numeric, and looked up as an option
        // name for the field key.
        return (fieldsModel?.fieldValue?.let { fieldValue ->
            if (fieldsModel.multipleAllowed == true && fieldValue is List<*>) {
                if (fieldValue.isNotEmpty()) {
                    String.format(
                        getString(R.string.str_braces),
                        fieldsModel.displayName,
                        fieldValue.size
                    )
                } else {
                    getString(R.string.please_select)
                }
            } else {
                subscriptionViewModel.value.getOptionName(fieldsModel.fieldKey, fieldValue.toString().toLongOrNull())
            }
        } ?: getString(R.string.please_select))
    }

    private fun showTimePicker(editText: EditText) {
        // The calendar keeps today's date and only its hour and minute are set. The formatted text
        // goes through setText, so the watcher updates fieldValue and revalidates the field.
        val calendar = Calendar.getInstance()
        val timePicker = MaterialTimePicker.Builder().build()
        timePicker.addOnPositiveButtonClickListener {
            calendar.apply {
                set(Calendar.HOUR_OF_DAY, timePicker.hour)
                set(Calendar.MINUTE, timePicker.minute)
            }.also {
                editText.setText(DateFormatterConstants.timeFormatter.format(Date(it.timeInMillis)))
            }
        }
        // The picker's own toString is used as its fragment tag, and it is shown in this
        // fragment's child manager.
        timePicker.show(childFragmentManager, timePicker.toString())
    }
}
