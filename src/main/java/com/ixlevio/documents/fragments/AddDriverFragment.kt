/*
 * Adds a driver-style entity from just a name and a phone number. The type and prefilled name come
 * from the fragment arguments, the view model validates and submits, and the result either toasts
 * the error or opens the template list for the new entity. Validation, loader handling and
 * navigation follow the same sequence as the consigner screen, without the email or password
 * fields.
 */
package com.ixlevio.documents.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixlevio.R
import com.ixlevio.common.controller.PhoneNumberController
import com.ixlevio.core.Resource
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.AddDriverBinding
import com.ixlevio.documents.BaseFragment
import com.ixlevio.documents.DocumentUtils
import com.ixlevio.documents.models.AddDriverRequest
import com.ixlevio.documents.models.DocumentSearch
import com.ixlevio.documents.viewmodels.AddDriverViewModel

class AddDriverFragment : BaseFragment() {
    override fun getScreenName(): String =
        "Document Add Driver Fragment"

    private val viewModel: AddDriverViewModel by viewModels()
    private var phoneNumberController: PhoneNumberController? = null

    /**
     * Assigned in onCreateView; the handlers and result callback read it, so they must not run
     * before the view is created.
     */
    lateinit var binding: AddDriverBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AddDriverBinding.inflate(inflater)
        return binding.root
    }

    override fun setupViews() {
        setTitle(DocumentUtils.getDetailsTitle(requireArguments().getString("entity_type")))
        setupPhoneNumberController()
        binding.nameEt.setText(requireArguments().getString("entity_value"))
        binding.submitButton.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    private fun onSubmitClicked(view: View) {
        // The result of getPhoneNumberResult(false) is kept only when its first element is true;
        // otherwise both phone values are null and are left to validateInput.
        val phoneNumberResult = phoneNumberController?.getPhoneNumberResult(false)
            ?.takeIf { it.first }
        val countryCode = phoneNumberResult?.second?.country_code
        val phoneNumber = phoneNumberResult?.third


        // Validate input fields
        if (viewModel.validateInput(
                nameEt = binding.nameEt.text.toString(),
                countryCode = countryCode,
                phoneNumber = phoneNumber,
            )
        ) {
            // Show loading view
            ViewUtils.show(binding.progressView.llLoader)
            // A missing or null argument becomes an empty string here, while the title and heading
            // lookups use the nullable value and get null.
            val entityType = requireArguments().getString("entity_type", "")
            // Call ViewModel's addEntity method
            val liveData = viewModel.addEntity(
                entityType,
                addDriverRequest = AddDriverRequest(
                    name = binding.nameEt.text.toString(),
                    countryCode = countryCode,
                    phoneNumber = phoneNumber,
                )
            )

            // Stops when this LiveData already has an observer, so the same result is not handled
            // by two observers; the loader shown above stays until that existing observer runs.
            if (liveData.hasObservers()) return

            liveData.observe(viewLifecycleOwner, Observer {
                onAddResult(it)
            })
        }
    }

    private fun onAddResult(resource: Resource<out Any>) {
        // Non-null data of any type other than DocumentSearch makes this cast throw, and a
        // resource carrying both data and an error runs both branches.
        val model = resource.data as DocumentSearch?
        model?.let {
            ViewUtils.hide(binding.progressView.llLoader)
            val heading = DocumentUtils.getEntityName(requireArguments().getString("entity_type"))
            val res = getString(R.string.entity_added)
            val message =
                String.format(
                    res,
                    heading,
                    binding.nameEt.text
                )
            ToastUtils.showToast(message)

            // Passes the id and valuePoint1 from the returned model rather than the typed name,
            // with entry_source marking a newly added entity.
            val bundle = Bundle().apply {
                putString("entity_type", requireArguments().getString("entity_type"))
                putString("entity_id", it.id.toString())
                putString("entity_value", it.valuePoint1)
                putString("entity_heading", heading)
                putString("entry_source", "add_new_entity")
            }
            navigateTo(
                R.id.action_addDriverFragment_to_documentTemplateListFragment,
                bundle
            )

        }
        resource.error?.let {
            // Hide loading view
            ViewUtils.hide(binding.progressView.llLoader)
            // Show error message if the call is not successful
            ToastUtils.showToast(it.message)
        }
    }

    private fun setupPhoneNumberController() {
        val phoneNumberLayout = binding.driverPhoneNoLayout.phoneWidgetLayout
        phoneNumberController = PhoneNumberController(
            childFragmentManager,
            null,
            null,
            R.string.enter_phone_number,
            phoneNumberLayout
        ).also {
            // Observing the fragment lifecycle lets the controller react to its lifecycle events.
            lifecycle.addObserver(it)
        }
    }
}
