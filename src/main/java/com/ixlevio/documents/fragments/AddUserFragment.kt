/*
 * Collects a new user's name, username, optional phone number and a password entered twice,
 * validates them through the view model, and submits them as an AddUserRequest. setupViews
 * prefills the name, builds the phone widget controller and wires the buttons. onSubmitClicked
 * reads the phone result, validates, shows the loader and observes the LiveData from addEntity.
 * onAddUserResult then hides the loader and either navigates to the template list with the created
 * entity's id and value or toasts the error.
 */
package com.ixlevio.documents.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixlevio.R
import com.ixlevio.common.controller.PhoneNumberController
import com.ixlevio.core.Resource
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.FragmentAddUserBinding
import com.ixlevio.documents.BaseFragment
import com.ixlevio.documents.DocumentUtils
import com.ixlevio.documents.models.AddUserRequest
import com.ixlevio.documents.models.DocumentSearch
import com.ixlevio.documents.viewmodels.AddUserViewModel

class AddUserFragment : BaseFragment() {

    /**
     * lateinit: assigned in onCreateView, so any read before inflation throws.
     */
    lateinit var binding: FragmentAddUserBinding

    private val viewModel: AddUserViewModel by viewModels()
    /**
     * Stays null until setupPhoneNumberController runs; while null, submission sends a null
     * country code and number.
     */
    private var phoneNumberController: PhoneNumberController? = null

    override fun getScreenName() = "Document Add User Fragment"

    override fun setupViews() {
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle,
        // which applies to every argument read here.
        setTitle(DocumentUtils.getDetailsTitle(requireArguments().getString("entity_type")))
        setupPhoneNumberController()
        binding.nameEt.setText(requireArguments().getString("entity_value"))
        binding.submitBtn.setOnClickListener { onSubmitClicked() }
        binding.showPasswordIv.setOnClickListener { togglePasswordVisibility() }
        binding.showConfirmPasswordIv.setOnClickListener { toggleConfirmPasswordVisibility() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddUserBinding.inflate(inflater)
        return binding.root
    }

    private fun onSubmitClicked() {
        val phoneNumberResult = phoneNumberController?.getPhoneNumberResult(false)
        // Country code (from second) and number (third) are used only when the result's first flag
        // is true; otherwise both reach validation and the request as null.
        val countryCode = if (
            phoneNumberResult != null && phoneNumberResult.first
        ) phoneNumberResult.second?.country_code else null
        val phoneNumber = if (
            phoneNumberResult != null && phoneNumberResult.first
        ) phoneNumberResult.third else null
        // Nothing is sent unless validateForm accepts the same six values that go into the request
        // below.
        if (viewModel.validateForm(
                binding.nameEt.text.toString(),
                binding.usernameEt.text.toString(),
                countryCode,
                phoneNumber,
                binding.passwordEt.text.toString(),
                binding.confirmPasswordEt.text.toString()
            )) {
            ViewUtils.show(binding.progressView.llLoader)
            // A missing "entity_type" argument is sent as an empty string.
            val addUserLiveData = viewModel.addEntity(
                requireArguments().getString("entity_type", ""),
                AddUserRequest(
                    binding.nameEt.text.toString(),
                    binding.usernameEt.text.toString(),
                    countryCode,
                    phoneNumber,
                    binding.passwordEt.text.toString(),
                    binding.confirmPasswordEt.text.toString(),
                )
            )
            // Observe only while no observer is attached yet
            if (!addUserLiveData.hasObservers()) {
                // Bound to viewLifecycleOwner so the observer is dropped with the view; if a
                // repeated tap gets the same LiveData instance back, the check above keeps it from
                // getting a second observer.
                addUserLiveData.observe(viewLifecycleOwner) { result ->
                    onAddUserResult(result)
                }
            }
        }
    }

    private fun onAddUserResult(result: Resource<*>) {
        // The data and error branches are independent, so both run if a result carries both; with
        // neither, the loader stays visible.
        if (result.data != null) {
            ViewUtils.hide(binding.progressView.llLoader)
            val name = DocumentUtils.getEntityName(requireArguments().getString("entity_type"))
            val message = String.format(getString(R.string.entity_added), name, binding.nameEt.text)
            ToastUtils.showToast(message)
            val bundle = Bundle().apply {
                putString("entity_type", requireArguments().getString("entity_type"))
                // The result is cast to DocumentSearch, and its id and valuePoint1 become the next
                // screen's "entity_id" and "entity_value".
                putString("entity_id", (result.data as DocumentSearch).id.toString())
                putString("entity_value", (result.data as DocumentSearch).valuePoint1)
                putString("entity_heading", name)
                putString("entry_source", "add_new_entity")
            }
            navigateTo(R.id.action_addUserFragment_to_documentTemplateListFragment, bundle)
        }
        result.error?.let {
            ViewUtils.hide(binding.progressView.llLoader)
            ToastUtils.showToast(it.message)
        }
    }

    private fun togglePasswordVisibility() =
        ViewUtils.togglePasswordVisibility(binding.passwordEt, binding.showPasswordIv)

    private fun toggleConfirmPasswordVisibility() =
        ViewUtils.togglePasswordVisibility(binding.confirmPasswordEt, binding.showConfirmPasswordIv)

    /**
     * Registered as an observer of the fragment's own lifecycle, not the view's, so it receives
     * events until the fragment itself is destroyed.
     */
    private fun setupPhoneNumberController() {
        val phoneNumberController = PhoneNumberController(
            childFragmentManager,
            null,
            null,
            R.string.enter_phone_number,
            binding.userPhoneNoLayout.phoneWidgetLayout
        )
        lifecycle.addObserver(phoneNumberController)
        this.phoneNumberController = phoneNumberController
    }
}
