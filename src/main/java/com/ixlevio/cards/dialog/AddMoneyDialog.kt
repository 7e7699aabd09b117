/*
 * Shows a small dialog that collects an amount and a note for adding or removing money. The
 * "txn_type" argument set by newInstance decides both the titles and which event name the confirm
 * button posts on the default EventBus. Confirm posts a TransactionEvent and dismisses only once
 * the amount parses as a number and the note is non-empty; otherwise a toast asks for the missing
 * fields. The soft keyboard is shown for the amount field shortly after each resume.
 */
package com.ixlevio.cards.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.ixlevio.R
import com.ixlevio.cards.event.TransactionEvent
import com.ixlevio.cards.model.CardTransactionRequest
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.dialog.BaseDialogFragment
import com.ixlevio.core.utils.KeyboardUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.DialogAddMoneyBinding
import org.greenrobot.eventbus.EventBus

class AddMoneyDialog : BaseDialogFragment() {
    lateinit var binding: DialogAddMoneyBinding
    /**
     * Both action buttons share this listener, which tells them apart by view id; a click from any
     * other view does nothing.
     */
    private var clickListener = View.OnClickListener {
        if (it.id == binding.actions.cancelButton.id) {
            dismiss()
        } else if (it.id == binding.actions.confirmButton.id) {
            if (hasFilledFields()) {
                postTransactionEvent(it)
                dismiss()
            } else {
                Toast.makeText(context, R.string.fill_empty_fields, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated with the activity's inflater before super.onCreate, so it
        // already exists when onCreateView wires the listeners and createContentView hands
        // binding.root to the base class.
        binding = DialogAddMoneyBinding.inflate(requireActivity().layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppInjector.getInstance().getComponent().inject(this)
        updateTitles()
        binding.actions.cancelButton.setOnClickListener(clickListener)
        binding.actions.confirmButton.setOnClickListener(clickListener)
        KeyboardUtils.attach(requireActivity(), binding.amountInput)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard request is posted on the amount field with a 300 ms delay, so it runs after
        // onResume has returned rather than inside it.
        binding.amountInput.postDelayed({ showKeyboard() }, 300L)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun getLayoutResId() = R.layout.dialog_add_money

    override fun isFullScreen() = false

    override fun shouldShowCloseButton() = false

    private fun postTransactionEvent(view: View) {
        if (view.id == binding.actions.confirmButton.id) {
            // Only the exact string "add_money" selects the add event; "remove_money" or any other
            // value selects the remove event.
            if (isAddMoney()) {
                EventBus.getDefault().post(
                    TransactionEvent(
                        "add_money_user_approved",
                        buildTransactionRequest()
                    )
                )
            } else {
                EventBus.getDefault().post(
                    TransactionEvent(
                        "remove_money_user_approved",
                        buildTransactionRequest()
                    )
                )
            }
        }
    }

    private fun buildTransactionRequest(): CardTransactionRequest {
        return CardTransactionRequest(
            binding.amountInput.text.toString().toDouble(),
            binding.noteInput.text.toString()
        )
    }

    private fun updateTitles() {
        if (isAddMoney()) {
            binding.titleText.text = getString(R.string.add_money)
            binding.actions.titleView.text = ViewUtils.formatTitle(getString(R.string.add_money))
        } else {
            binding.titleText.text = getString(R.string.remove_money_running)
            binding.actions.titleView.text = ViewUtils.formatTitle(getString(R.string.remove_money_running))
        }
    }

    private fun isAddMoney(): Boolean {
        // requireArguments throws if the dialog was created without arguments, so instances need
        // to come from newInstance.
        return "add_money" == requireArguments().getString("txn_type")
    }

    /**
     * Both amount and note are required, and the amount must be a number. A whitespace-only note
     * counts as filled.
     */
    private fun hasFilledFields() =
        null != binding.amountInput.text.toString().toDoubleOrNull() && "" != binding.noteInput.text.toString()

    private fun showKeyboard() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.amountInput, 0)
    }

    companion object {
        fun newInstance(state: String): AddMoneyDialog =
            AddMoneyDialog().apply {
                arguments = Bundle().apply { putString("txn_type", state) }
            }
    }
}
