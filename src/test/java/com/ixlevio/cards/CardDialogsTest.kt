/*
 * Robolectric tests drive the card dialogs through their view bindings and check what they post on
 * the EventBus or store in the stub backend. Each test gets a fresh stub backend and a host
 * FragmentActivity. The test object registers itself on the default EventBus, so onTransaction
 * collects every TransactionEvent that the assertions then compare. Dialogs are shown through
 * show, which drains the main looper so the binding exists before a test touches it. Closing the
 * backend before a click turns the consent request into a failure.
 */
package com.ixlevio.cards

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixlevio.R
import com.ixlevio.cards.dialog.AddMoneyDialog
import com.ixlevio.cards.dialog.ConsentAgreementDialog
import com.ixlevio.cards.event.TransactionEvent
import com.ixlevio.cards.model.CardTransactionRequest
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CardDialogsTest {
    private lateinit var backend: FleetBackend
    private lateinit var activity: FragmentActivity
    /**
     * Filled in posting order; JUnit makes a new test object per test, so the list starts empty in
     * every test.
     */
    private val events = mutableListOf<Pair<String, CardTransactionRequest>>()

    /**
     * EventBus finds this handler by its annotation and calls it for every TransactionEvent posted
     * while the test is registered.
     */
    @Subscribe fun onTransaction(e: TransactionEvent) { events += e.message to e.request }

    @Before fun setUp() {
        backend = startBackend()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Registered after the activity is set up; the default bus is shared by the whole process,
        // so tearDown must unregister or a stale test object would keep receiving events.
        EventBus.getDefault().register(this)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(this)
        backend.close()
    }

    /**
     * Runs every task that is due now on the paused main looper, such as fragment transactions and
     * click handlers posted there.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idling after show commits the transaction and creates the dialog's view, which is why
     * binding can be read on the next line.
     */
    private fun <T : DialogFragment> show(d: T): T = d.also { it.show(activity.supportFragmentManager, "dialog"); idle() }

    @Test
    fun addMoneyPostsTheApprovedTransaction() {
        // The key passed to newInstance picks the dialog's mode; "add_money" gives the add_money
        // title.
        val d = show(AddMoneyDialog.newInstance("add_money"))
        assertEquals(activity.getString(R.string.add_money), d.binding.titleText.text.toString())
        // Moves the looper clock 300 ms forward so work the dialog posted with a delay has run
        // before the keyboard check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        d.binding.amountInput.setText("250.5"); d.binding.noteInput.setText("Fuel advance")
        d.binding.actions.confirmButton.performClick(); idle()
        // One event: the key with "_user_approved" added, and a request built from the parsed
        // amount 250.5 and the note.
        assertEquals(listOf("add_money_user_approved" to CardTransactionRequest(250.5, "Fuel advance")), events)
        assertFalse(d.isAdded)
    }

    @Test
    fun removeMoneyNeedsBothFieldsAndCancelCloses() {
        val d = show(AddMoneyDialog.newInstance("remove_money"))
        assertEquals(activity.getString(R.string.remove_money_running), d.binding.titleText.text.toString())
        d.binding.amountInput.setText("100")
        // With only the amount filled, confirm toasts fill_empty_fields, posts nothing and leaves
        // the dialog open.
        d.binding.actions.confirmButton.performClick(); idle()
        assertEquals(activity.getString(R.string.fill_empty_fields), ShadowToast.getTextOfLatestToast())
        assertTrue(events.isEmpty() && d.isAdded)
        // An amount that is not a number counts as missing.
        d.binding.amountInput.setText("."); d.binding.noteInput.setText("Refund")
        d.binding.actions.confirmButton.performClick(); idle()
        assertTrue(events.isEmpty() && d.isAdded)
        d.binding.amountInput.setText("100")
        d.binding.actions.confirmButton.performClick(); idle()
        // Once "100" parses, the request carries 100.0 and the note kept from the earlier attempt.
        assertEquals(listOf("remove_money_user_approved" to CardTransactionRequest(100.0, "Refund")), events)

        val other = show(AddMoneyDialog.newInstance("add_money"))
        other.binding.actions.cancelButton.performClick(); idle()
        assertFalse(other.isAdded)
        // Cancel dismisses without posting, so the count stays at the single remove event.
        assertEquals(1, events.size)
    }

    @Test
    fun acceptedConsentIsPostedAndClosesTheDialog() {
        val d = show(ConsentAgreementDialog())
        d.binding.acceptButton.performClick()
        // Right after the click, before any reply arrives, the button is INVISIBLE and the loader
        // is shown.
        assertEquals(View.INVISIBLE, d.binding.acceptButton.visibility)
        assertEquals(View.VISIBLE, d.binding.dialogLoader.llLoader.visibility)
        // The dialog dismisses itself only after the request succeeds, and by then the backend
        // holds one consent row.
        idleUntil { !d.isAdded }
        assertEquals(1, backend.table("consents").size())
    }

    @Test
    fun failedConsentBringsTheButtonBack() {
        val d = show(ConsentAgreementDialog())
        // With the backend closed, the accept request cannot connect.
        backend.close()
        d.binding.acceptButton.performClick()
        idleUntil { d.binding.acceptButton.visibility == View.VISIBLE }
        assertEquals(View.GONE, d.binding.dialogLoader.llLoader.visibility)
        // After the failure the dialog stays open and the button keeps its listener, so accept can
        // be tried again.
        assertTrue(d.isAdded && d.binding.acceptButton.hasOnClickListeners())
        assertTrue(ShadowToast.getTextOfLatestToast().contains("connect", ignoreCase = true))
    }
}
