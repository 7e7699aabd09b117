/*
 * Shows a dialog asking the user to accept an updated consent agreement and sends the acceptance
 * through the injected ConsentAgreementRepository. Injection runs in the constructor, so the
 * repository is set before any lifecycle callback. Tapping accept hides the button, shows a loader
 * and detaches the listener, then collects the repository's responses off the main thread. A
 * response with data dismisses the dialog, while an error restores the button and its listener and
 * shows the error message.
 */
package com.ixlevio.cards.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.ixlevio.R
import com.ixlevio.consent.ConsentAgreementRepository
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.dialog.BaseDialogFragment
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.DialogConsentAgreementUpdateBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsentAgreementDialog : BaseDialogFragment() {
    lateinit var binding: DialogConsentAgreementUpdateBinding

    @Inject
    lateinit var consentAgreementRepository: ConsentAgreementRepository
    /**
     * Being lazy, the same listener instance is reattached after an error; clearing it before the
     * request stops repeated taps from sending more requests.
     */
    private val clickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            ViewUtils.invisible(binding.acceptButton)
            ViewUtils.show(binding.dialogLoader.llLoader)
            binding.acceptButton.setOnClickListener(null)
            postConsentRequest()
        }
    }

    init {
        setupComponent()
    }

    private fun setupComponent() =
        AppInjector.getInstance().getComponent().inject(this)

    private fun bindAcceptClickListener() {
        binding.acceptButton.setOnClickListener(clickListener)
    }

    private fun postConsentRequest() {
        // The coroutine is launched in the fragment's lifecycleScope, so collection is cancelled
        // when that lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            consentAgreementRepository.postConsent().collect { consentResponse ->
                // View updates have to run on the main thread
                withContext(Dispatchers.Main) {
                    if (consentResponse.data != null) dialog?.dismiss()
                    consentResponse.error?.let {
                        ViewUtils.show(binding.acceptButton)
                        binding.acceptButton.setOnClickListener(clickListener)
                        ToastUtils.showToast(it.message)
                    }
                    // The loader is hidden after every emitted response, whether it carried data
                    // or an error.
                    ViewUtils.hide(binding.dialogLoader.llLoader)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate so that onCreateView can attach the accept
        // listener and createContentView can return binding.root.
        binding = DialogConsentAgreementUpdateBinding.inflate(requireActivity().layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        bindAcceptClickListener()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun getLayoutResId() = R.layout.dialog_consent_agreement_update

    override fun isFullScreen() = false

    override fun shouldShowCloseButton() = false

    companion object
}
