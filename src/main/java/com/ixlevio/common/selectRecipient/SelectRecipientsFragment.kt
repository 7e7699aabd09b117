/*
 * Lets the user pick who receives a reminder notification over four channels: push, SMS, email and
 * web notification. On view creation it reads the pending list from a host listener and sorts each
 * entry into a per-channel list, showing its chip and opening that channel's section. Chips and
 * the add, remove and toggle handlers then edit those lists and the visibility flags. saveData
 * merges them into one list that respects the editable mode and hands it back to the host, and
 * onSaveClicked checks every open channel has at least one live recipient.
 */
package com.ixlevio.common.selectRecipient

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.common.controller.PhoneNumberController
import com.ixlevio.core.utils.FeatureUtils
import com.ixlevio.core.utils.PermissionHelper
import com.ixlevio.core.utils.KeyboardUtils
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.core.utils.ValidationUtils
import com.ixlevio.core.view.ViewUtils
import com.ixlevio.databinding.SelectRecipientsBinding
import com.ixlevio.documents.BaseFragment
import com.ixlevio.maintenanceReminders.ChipGroupController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectRecipientsFragment : BaseFragment() {
    /**
     * Each channel's visibility flag decides, in saveData, whether that channel's recipients are
     * sent as they are, sent marked deleted or left out.
     */
    private var phoneVisible = false
    private var emailVisible = false
    private var webNotificationVisible = false
    private var pushEnabled = true
    private var soundEnabled = false


    /**
     * Recipients stay in these lists after removal in editable mode, flagged isDeleted, so a save
     * can report them as deleted.
     */
    private val phoneRecipients = arrayListOf<Recipient>()
    private val emailRecipients = arrayListOf<Recipient>()
    private val webNotificationRecipients = arrayListOf<Recipient>()

    private var phoneController: PhoneNumberController? = null
    private var emailChipController: ChipGroupController? = null
    private var phoneChipController: ChipGroupController? = null

    /**
     * The stored push entry from the pending list, if any; it is kept so that in editable mode it
     * can be sent back flagged deleted instead of dropped.
     */
    private var pushRecipient: Recipient? = null

    private val viewModel: SelectRecipientsViewModel by viewModels()

    lateinit var binding: SelectRecipientsBinding


    companion object {}

    override fun getScreenTitle(): String {
        return "Reminder Select Recipients Fragment"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 101 is the request code that requestContactPermission passes to the contact picker.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Asks only for the picked row's number and display name, so index 0 is the number and
            // index 1 the name, in projection order.
            data?.data?.let { contactUri ->
                val cursor: Cursor? = context?.contentResolver?.query(
                    contactUri,
                    arrayOf(
                        CommonDataKinds.Phone.NUMBER,
                        CommonDataKinds.Phone.DISPLAY_NAME
                    ),
                    null,
                    null,
                    null

                )
                // An empty cursor adds nothing; the picked contact becomes an SMS recipient whose
                // chip shows the contact name.
                cursor?.let { cur ->
                    if (cur.moveToFirst()) {
                        val number = cur.getString(0)
                        val name = cur.getString(1)
                        addRecipient(
                            Recipient(
                                null,
                                NotificationType.SMS.enumValue,
                                name,
                                number
                            )
                        )
                    }
                }
                // Closed after use whether or not a row was found.
                cursor?.close()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectRecipientsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The editable flag must be set first, because loadPushRecipient, populateRecipients,
        // removeRecipient and saveData all branch on it.
        viewModel.setIsSelectRecipientEditable(requireArguments().getBoolean("is_select_recipient_editable"))
        viewModel.pendingRecipientList = findCallback()?.getSelectedRecipients()
        loadPushRecipient()
        setupWebNotificationState()
        setupPhoneController()
        setupListeners()
        // Chip controllers must exist before populateRecipients, or addRecipient would skip the
        // chip and its duplicate check.
        setupChipGroups()
        populateRecipients()
    }

    override fun onReset() {

    }

    /**
     * Counts only web recipients that are not groups; for example three users and one group give
     * the str_braces text filled with the users label and 3.
     */
    private fun getUsersSummary(): String {
        val users = webNotificationRecipients.filter { !it.isGroup() }
        return when (users.isEmpty()) {
            true -> getString(R.string.please_select)
            false -> String.format(getString(R.string.str_braces), getString(R.string.users), users.size)
        }
    }

    private fun setupChipGroups() {
        // A removed chip reports its title, which removeRecipient matches against names and
        // values.
        emailChipController = ChipGroupController(binding.emailChipgroup).also { it.setOnChipRemovedListener { value -> removeRecipient(value) }  }
        phoneChipController = ChipGroupController(binding.phoneChipgroup).also { it.setOnChipRemovedListener { value -> removeRecipient(value) } }

        // The note is shown only when the host supplies one, and hidden otherwise, including when
        // no host is found.
        findCallback()?.getNote()?.let {
            ViewUtils.show(binding.noteTv)
            binding.noteTv.text = it
        } ?: ViewUtils.hide(binding.noteTv)
    }

    private fun loadPushRecipient() {
        setPushEnabled(true)
        // If several push entries are pending, the last one wins, since each match overwrites
        // pushRecipient.
        viewModel.pendingRecipientList?.forEach { recipient->
            if(recipient.type == NotificationType.PUSH_NOTIFICATION.enumValue) {
                pushRecipient = recipient
            }
        }
    }

    private fun setupWebNotificationState() {
        // Visibility is left unchanged when no host is found; sound is read only when the web
        // section is allowed.
        findCallback()?.shouldShowWebNotification()?.let { showWebNotification ->
            if(showWebNotification) {
                soundEnabled = findCallback()?.isWebNotificationSoundEnabled() ?: false
            }
            ViewUtils.setVisible(binding.webNotificationCb, showWebNotification)
            ViewUtils.setVisible(binding.webNotificationTv, showWebNotification)
        }
    }

    private fun requestContactPermission() {
        if (PermissionHelper.hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)) {
            val pickContact = Intent(Intent.ACTION_PICK)
            pickContact.type = CommonDataKinds.Phone.CONTENT_TYPE
            // The result arrives in onActivityResult under the same code 101.
            startActivityForResult(pickContact, 101)
        } else {
            // Without the contacts permission it only requests it, with code 1002, and opens no
            // picker.
            PermissionHelper.requestPermission(requireActivity(), Manifest.permission.READ_CONTACTS, 1002)
        }
    }

    private fun onPushToggleClicked(view: View) {
        setPushEnabled(!pushEnabled)
    }

    /**
     * Phone entries are matched by name or value because the chip title is the contact name when
     * one exists, otherwise the number.
     */
    private fun removeRecipient(value: String) {
        phoneRecipients.forEach {
            if (it.name == value || it.value == value) {
                // In editable mode the entry is only flagged deleted; otherwise it is removed
                // outright.
                if(viewModel.isSelectRecipientEditable()) {
                    it.isDeleted = true
                } else {
                    phoneRecipients.remove(it)
                }
                // Returning right after a removal stops the loop before the iterator advances
                // again, so removing inside forEach does not throw, and only the first match is
                // affected.
                return
            }
        }
        // Reached only when no phone entry matched; emails match on value alone.
        emailRecipients.forEach {
            if (it.value == value) {
                if(viewModel.isSelectRecipientEditable()) {
                    it.isDeleted = true
                } else {
                    emailRecipients.remove(it)
                }
                return
            }
        }
    }

    /**
     * Pushes the current sound choice to the host before handing over to user selection.
     */
    private fun onBackClicked(view: View) {
        applySoundSetting()
        findCallback()?.onSelectUsersClicked()
    }

    private fun applySoundSetting() {
        findCallback()?.onWebNotificationSoundChanged(soundEnabled)
    }

    private fun populateRecipients() {
        // With nothing pending, push starts on only in non-editable mode.
        if (viewModel.pendingRecipientList == null) {
            setPushEnabled(!viewModel.isSelectRecipientEditable())
        } else {
            // Push is turned on if any pending entry is a push entry; every other entry goes
            // through addRecipient, so duplicates are rejected by the chip controllers.
            var pushEnable = false
            viewModel.pendingRecipientList?.forEach {
                if (it.type == NotificationType.PUSH_NOTIFICATION.enumValue) {
                    pushEnable = true
                } else {
                    addRecipient(it)
                }
            }
            setPushEnabled(pushEnable)
        }

        // For example, a pending list of one push, one SMS and no email turns push on and opens
        // only the phone section.
        if (phoneRecipients.size > 0) {
            setPhoneSectionVisible(true)
        }
        if (emailRecipients.size > 0) {
            setEmailSectionVisible(true)
        }
        // Web opens when web recipients exist or the host turned sound on; setSoundEnabled then
        // copies that sound flag onto each web recipient.
        if (webNotificationRecipients.isNotEmpty() || soundEnabled) {
            setWebNotificationEnabled(true)
            setSoundEnabled(soundEnabled)
        }

        // Cleared so the list only holds what saveData builds next.
        viewModel.pendingRecipientList = arrayListOf()
    }

    private fun setupListeners() {
        addPhoneTextWatcher()

        // Each checkbox and its label share one handler, so tapping either toggles the same state.
        binding.pushNotificationCb.setOnClickListener(::onPushToggleClicked)
        binding.pushNotificationTv.setOnClickListener(::onPushToggleClicked)

        binding.emailCb.setOnClickListener(::onEmailToggleClicked)
        binding.emailTv.setOnClickListener(::onEmailToggleClicked)

        binding.phoneCb.setOnClickListener(::onPhoneToggleClicked)
        binding.phoneTv.setOnClickListener(::onPhoneToggleClicked)

        binding.webNotificationCb.setOnClickListener(::onWebToggleClicked)
        binding.webNotificationTv.setOnClickListener(::onWebToggleClicked)

        binding.webSoundCb.setOnClickListener(::onSoundToggleClicked)
        binding.webSoundTv.setOnClickListener(::onSoundToggleClicked)

        binding.selectUsersCv.setOnClickListener(::onBackClicked)

        binding.emailAddLayout.addContactBtn.setOnClickListener { onAddEmailClicked(it) }
        binding.clPhoneNo.addPhoneNoLayout.addContactBtn.setOnClickListener { onAddPhoneClicked(it) }

        binding.emailEt.setOnFocusChangeListener { v, hasFocus -> onEmailFocusChanged(v, hasFocus) }
        binding.clPhoneNo.etNumber.setOnFocusChangeListener { v, hasFocus -> onPhoneFocusChanged(v, hasFocus) }

        binding.clPhoneNo.contactsIv.setOnClickListener {
            requestContactPermission()
        }

        setupSaveButton()
    }

    /**
     * An invalid address keeps the typed text and shows a toast; a valid one becomes a chip and
     * the field is cleared.
     */
    private fun onAddEmailClicked(view: View) {
        val text = binding.emailEt.text.toString()
        if (ValidationUtils.isValidEmail(text)) {
            addRecipient(Recipient(null, NotificationType.EMAIL.enumValue, null, text))
            binding.emailEt.setText("")
        } else {
            ToastUtils.showToast(resources.getString(R.string.invalid_email))
        }
    }

    private fun onAddPhoneClicked(view: View) {
        val number = phoneController?.getPhoneNumberResult(false)
        if (number?.first == true) {
            // The stored value is the calling code from the result's second element joined to its
            // third element; a number judged invalid is ignored with no message.
            addRecipient(Recipient(null, NotificationType.SMS.enumValue, null, number.second?.calling_code + number.third))
            phoneController?.clearNumber()
        }
    }

    /**
     * The add button shows only while the email field is focused and visible, and the end padding
     * follows it so text does not run under the button.
     */
    private fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        val show = hasFocus && binding.emailEt.isVisible
        ViewUtils.setVisible(binding.emailAddLayout.addContactBtn, show)
        updateEmailPadding(show)

        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(v)
        }
    }

    private fun onPhoneFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(v)
        }
    }

    /**
     * Posted so measuredWidth is read after the newly shown button has been laid out rather than
     * before.
     */
    private fun schedulePhonePadding() {
        binding.clPhoneNo.addPhoneNoLayout.addContactBtn.post { applyPhoneTextPadding() }
    }

    /**
     * This and applyContactsPadding both set the same end padding of the number field; whichever
     * runs last decides it.
     */
    private fun applyPhoneTextPadding() {
        val contentRight = binding.clPhoneNo.addPhoneNoLayout.addContactBtn.measuredWidth
        binding.clPhoneNo.etNumber.setPaddingRelative(
            binding.clPhoneNo.etNumber.paddingStart,
            binding.clPhoneNo.etNumber.paddingTop,
            contentRight,
            binding.clPhoneNo.etNumber.paddingBottom
        )
    }

    private fun scheduleContactsPadding() {
        binding.clPhoneNo.contactsIv.post { applyContactsPadding() }
    }

    private fun applyContactsPadding() {
        val extra =  binding.clPhoneNo.contactsIv.measuredWidth
        binding.clPhoneNo.etNumber.setPaddingRelative(
            binding.clPhoneNo.etNumber.paddingStart,
            binding.clPhoneNo.etNumber.paddingTop,
            extra,
            binding.clPhoneNo.etNumber.paddingBottom
        )
    }

    /**
     * Showing waits for a posted layout pass to measure the button; hiding resets the end padding
     * to 0 at once.
     */
    private fun updateEmailPadding(visible: Boolean) {
        if (visible) {
            binding.emailAddLayout.addContactBtn.post { applyEmailPadding() }
        } else {
            binding.emailEt.setPaddingRelative(
                binding.emailEt.paddingStart,
                binding.emailEt.paddingTop,
                0,
                binding.emailEt.paddingBottom
            )
        }
    }

    private fun applyEmailPadding() {
        binding.emailEt.setPaddingRelative(
            binding.emailEt.paddingStart,
            binding.emailEt.paddingTop,
            binding.emailAddLayout.addContactBtn.measuredWidth,
            binding.emailEt.paddingBottom
        )
    }

    /**
     * Only onTextChanged is used, to swap the contacts icon and the add button as text appears or
     * vanishes.
     */
    private fun addPhoneTextWatcher() {
        binding.clPhoneNo.etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onPhoneTextEdited(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupSaveButton() {
        // Falls back to the default save label when no host or no text is given.
        binding.saveBtn.text = findCallback()?.getSaveButtonText() ?: getString(R.string.save_text)
        binding.saveBtn.setOnClickListener { onSaveClicked(it) }
    }

    /**
     * Routes a recipient to its channel's list; push and unknown types are ignored here.
     */
    private fun addRecipient(recipient: Recipient) {
        when (recipient.type) {
            NotificationType.SMS.enumValue -> {

                // Set by the duplicate callback; the list add is skipped only if that callback
                // runs before addChip returns.
                var shouldReturn = false

                // The contact name is shown as the chip title when present, otherwise the number
                recipient.name?.let { contactName ->
                    phoneChipController?.let { controller ->
                        controller.addChip(contactName,
                            { chipTitle -> removeRecipient(chipTitle) },
                            {
                                ToastUtils.showToast(getString(R.string.repetitive_contact_error))
                                shouldReturn = true
                            })
                    }
                } ?: recipient.value?.let { phone ->
                    phoneChipController?.let { controller ->
                        controller.addChip(phone,
                            { chipTitle -> removeRecipient(chipTitle) },
                            {
                                ToastUtils.showToast(getString(R.string.repetitive_phone_error))
                                shouldReturn = true
                            })
                    }
                }

                // With no chip controller, or with both name and value null, no chip is made but
                // the recipient is still added.
                if(shouldReturn) {
                    return
                }
                phoneRecipients.add(recipient)
            }

            NotificationType.EMAIL.enumValue -> {

                var shouldReturn = false

                // An email with a null value gets no chip but is still added to the list.
                recipient.value?.let { email ->
                    emailChipController?.let { controller ->

                        controller.addChip(email,
                            { chipTitle -> removeRecipient(chipTitle) },
                            {
                                ToastUtils.showToast(getString(R.string.repetitive_email_error))
                                shouldReturn = true
                            })
                    }
                }

                if(shouldReturn) {
                    return
                }

                emailRecipients.add(recipient)
            }

            // Web recipients get no chip or duplicate check.
            NotificationType.WEB_NOTIFICATION_USER.enumValue -> {
                webNotificationRecipients.add(recipient)
                // The last web recipient added sets the screen-wide sound flag, defaulting to off
                // when its own value is null.
                soundEnabled = recipient.sound ?: false
            }

            else -> {
            }

        }
    }

    /**
     * Builds and sends the list, then blocks the save if an open email or phone section has no
     * live recipient.
     */
    private fun onSaveClicked(view: View) {
        // On the main thread saveData runs at once, so the host holds the recipients before saving.
        saveData()
        // An open section with an empty list fails as well, because all on an empty list is true;
        // saveData has already sent onRecipientsUpdated by then.
        if(emailVisible) {
            // Entries flagged isDeleted don't count, so a section whose chips were all removed
            // fails too.
            if(emailRecipients.all { it.isDeleted }) {
                ToastUtils.showToast(getString(R.string.validation_schedule_recipient_email_error))
                return
            }
        }
        if(phoneVisible) {
            if(phoneRecipients.all { it.isDeleted }) {
                ToastUtils.showToast(getString(R.string.validation_schedule_recipient_phone_error))
                return
            }
        }
        // Emptied only once the save passes, so the next time the web section is shown the
        // default recipient is added again, while a failed save keeps the selection.
        if (webNotificationVisible) webNotificationRecipients.clear()
        // Hands the host the list saveData just built.
        findCallback()?.onRecipientsSaved(viewModel.pendingRecipientList)
    }

    /**
     * The flag also drives validation in onSaveClicked and inclusion in saveData.
     */
    private fun setEmailSectionVisible(visible: Boolean) {
        emailVisible = visible
        ViewUtils.setVisible(binding.emailChipgroup.root, visible)
        binding.emailCb.isSelected = visible
        ViewUtils.setVisible(binding.setEmailTl, visible)
    }

    private fun setWebNotificationSection(visible: Boolean) {
        ViewUtils.setVisible(binding.webNotificationGroup, visible)
        // Opening the web section with no recipients adds the view model's default one.
        if(visible && webNotificationRecipients.isEmpty()) {
            webNotificationRecipients.add(viewModel.defaultWebNotificationRecipient())
        }
        // The user summary and select-users controls appear only when the feature check passes and
        // the section is open.
        if(visible && FeatureUtils.isWebUserSelectionEnabled()) {
            binding.selectedUsersTv.text = getUsersSummary()
        }
        val showUserSelection = FeatureUtils.isWebUserSelectionEnabled() && visible
        ViewUtils.setVisible(binding.selectUsersTv, showUserSelection)
        ViewUtils.setVisible(binding.selectUsersCv, showUserSelection)
    }

    /**
     * The checkbox's selected state stands for push being on.
     */
    private fun setPushEnabled(enabled: Boolean) {
        pushEnabled = enabled
        binding.pushNotificationCb.isSelected = enabled
    }

    private fun setupPhoneController() {
        val controller = PhoneNumberController(
            childFragmentManager,
            null,
            null,
            R.string.add_ph_optional,
            binding.clPhoneNo.phoneWidgetLayout
        )
        // Registered as a lifecycle observer so the controller follows this fragment's lifecycle.
        lifecycle.addObserver(controller)
        phoneController = controller
    }

    /**
     * The contacts icon opens with the section, and the posted padding keeps room for it.
     */
    private fun setPhoneSectionVisible(visible: Boolean) {
        phoneVisible = visible
        ViewUtils.setVisible(binding.phoneChipgroup.root, visible)
        binding.phoneCb.isSelected = visible
        ViewUtils.setVisible(binding.clPhoneNo.root, visible)
        ViewUtils.setVisible(binding.clPhoneNo.contactsIv, visible)
        if (visible) {
            scheduleContactsPadding()
        }
    }

    /**
     * Each branch runs only while the view it would show is GONE, so typed characters do not
     * repeat the swap. Typing a first digit shows the add button and hides the contacts icon;
     * clearing the field swaps them back.
     */
    private fun onPhoneTextEdited(s: CharSequence?) {
        if (!s.isNullOrBlank() && binding.clPhoneNo.addPhoneNoLayout.addContactBtn.visibility == View.GONE) {
            ViewUtils.show(binding.clPhoneNo.addPhoneNoLayout.addContactBtn)
            schedulePhonePadding()
            ViewUtils.hide(binding.clPhoneNo.contactsIv)
        } else if (s?.isBlank() == true && binding.clPhoneNo.contactsIv.visibility == View.GONE) {
            ViewUtils.show(binding.clPhoneNo.contactsIv)
            scheduleContactsPadding()
            ViewUtils.hide(binding.clPhoneNo.addPhoneNoLayout.addContactBtn)
        }
    }

    private fun setWebNotificationEnabled(enabled: Boolean) {
        webNotificationVisible = enabled
        setWebNotificationSection(enabled)
        binding.webNotificationCb.isSelected = enabled
        // Turning web off also turns sound off; turning it on leaves sound as it was.
        if (!enabled) {
            soundEnabled = enabled
        }
    }

    private fun onPhoneToggleClicked(view: View) {
        setPhoneSectionVisible(!phoneVisible)
    }

    /**
     * Sets the flag and checkbox, then copies the flag onto every current web recipient in a
     * coroutine tied to the view lifecycle.
     */
    private fun setSoundEnabled(checked: Boolean) {
        soundEnabled = checked
        binding.webSoundCb.isSelected = soundEnabled
        //set sound for all recipients
        lifecycleScope.launch {
            webNotificationRecipients.forEach { recipient ->
                recipient.sound = soundEnabled
            }
        }
    }

    private fun onWebToggleClicked(view: View) {
        setWebNotificationEnabled(!webNotificationVisible)
    }

    private fun onEmailToggleClicked(view: View) {
        setEmailSectionVisible(!emailVisible)
    }

    private fun onSoundToggleClicked(view: View) {
        setSoundEnabled(!soundEnabled)
    }

    /**
     * Finds the host listener: the fragment that holds the NavHostFragment, or else that
     * NavHostFragment's activity. It returns null when the direct parent is not a NavHostFragment
     * or neither candidate implements the listener.
     */
    private fun findCallback(): RecipientSelectionListener? {
        // Get the NavHostFragment that hosts this fragment
        val navHostFragment = requireParentFragment() as? NavHostFragment

        try {
            // The fragment that holds the NavHostFragment receives the callbacks
            val hostingFragment = navHostFragment?.requireParentFragment()
            // requireParentFragment throws when the NavHostFragment has no parent, which sends
            // control to the activity fallback below.
            return hostingFragment as? RecipientSelectionListener
        } catch (e: Exception) {
            // Without a parent fragment, fall back to the hosting activity
            val context = navHostFragment?.requireActivity()
            return context as? RecipientSelectionListener
        }
    }
    
    /**
     * Rebuilds the pending list from the channel lists and the visibility flags, then notifies the
     * host.
     */
    fun saveData() {
        // Main.immediate runs the block at once when called on the main thread, which
        // onSaveClicked relies on to read the result right after.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // A set, so recipients equal by Recipient's equals and hashCode are sent once; the
            // result has no fixed order.
            val recipientListSet = HashSet<Recipient>()

            // PUSH recipient handling
            if (viewModel.isSelectRecipientEditable()) {
                // In editable mode the stored push entry is always sent, flagged deleted when push
                // is off; a new one is made only if none is stored and push is on.
                if (pushRecipient != null) {
                    pushRecipient!!.isDeleted = !pushEnabled
                    recipientListSet.add(pushRecipient!!)
                } else if (pushEnabled ) {
                    recipientListSet.add(Recipient(null, NotificationType.PUSH_NOTIFICATION.enumValue, null, null))
                }
            } else if (pushEnabled) {
                recipientListSet.add(Recipient(null, NotificationType.PUSH_NOTIFICATION.enumValue, null, null))
            }

            // PHONE
            if (phoneVisible) {
                // An open section sends all its entries, including those flagged deleted by chip
                // removal.
                recipientListSet.addAll(phoneRecipients)
            } else if(viewModel.isSelectRecipientEditable()) {
                // In editable mode a closed section sends every entry flagged deleted; for example
                // two stored SMS entries with the phone section closed go out as two deletions. In
                // non-editable mode a closed section sends nothing.
                phoneRecipients.forEach {
                    it.isDeleted = true
                }
                recipientListSet.addAll(phoneRecipients)
            }

            // Email
            if (emailVisible) {
                recipientListSet.addAll(emailRecipients)
            } else if(viewModel.isSelectRecipientEditable()) {
                emailRecipients.forEach {
                    it.isDeleted = true
                }
                recipientListSet.addAll(emailRecipients)
            }

            // Web Notification
            if (webNotificationVisible) {
                recipientListSet.addAll(webNotificationRecipients)
            } else if(viewModel.isSelectRecipientEditable()) {
                webNotificationRecipients.forEach {
                    it.isDeleted = true
                }
                recipientListSet.addAll(webNotificationRecipients)
            }
            // A fresh list replaces the old one instead of adding to it.
            viewModel.pendingRecipientList = arrayListOf()
            viewModel.pendingRecipientList?.addAll(recipientListSet)
            // The host is told about the list on every call, whether from onSaveClicked or another
            // caller.
            findCallback()?.onRecipientsUpdated(viewModel.pendingRecipientList)

            applySoundSetting()
        }
    }
}
