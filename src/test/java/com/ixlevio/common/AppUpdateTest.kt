/*
 * Tests follow the update check from a network callback to the update screen. onAvailable
 * schedules job 100 for AppUpdateIntentService. Its work fetches version info from the stub
 * backend, and UpdateResponseCallback stores the next version and flags in PreferenceStore, then
 * starts AppUpdateActivity. That screen asks Play's FakeAppUpdateManager what it allows and picks
 * the immediate flow, the flexible flow, a dialog or the store page. The PreferenceStore
 * singleton, the static LocoApplication.isUpdatePromptHandled and the shared fake manager outlive
 * a test, which is why setUp resets them.
 */
package com.ixlevio.common

import android.app.Activity
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.ixlevio.common.activity.AppUpdateActivity
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.common.async.AppUpdateIntentService
import com.ixlevio.common.async.UpdateResponseCallback
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.preferences.PreferenceStore
import com.ixlevio.idleUntil
import com.ixlevio.landing.updater.AppUpdateUtil.AppUpdateConstants
import com.ixlevio.landing.updater.model.UpdateResponse
import com.ixlevio.network.update.AppUpdateNetworkCallback
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private lateinit var backend: FleetBackend
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceStore.getInstance()
    /**
     * Getters read the current instances on every access; the cast relies on the test build giving
     * AppUpdateConstants a FakeAppUpdateManager.
     */
    private val fake get() = AppUpdateConstants.appUpdateManager() as FakeAppUpdateManager
    /**
     * Every update screen built is kept here so tearDown can destroy it; a live activity would
     * otherwise carry over into later tests.
     */
    private val screens = mutableListOf<ActivityController<AppUpdateActivity>>()

    @Before fun setUp() {
        backend = startBackend()
        LocoApplication.isUpdatePromptHandled = false
        fake.setUpdateNotAvailable()
        fake.userRejectsUpdate() // closes a flow an earlier test left open
    }

    @After fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        backend.close()
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * consumes one start, and null means nothing was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    private fun service() = Robolectric.buildService(AppUpdateIntentService::class.java).create().get()

    /**
     * onHandleWork is reached through reflection and runs on the test thread, on a freshly created
     * service, with an empty Intent.
     */
    private fun runWork() = AppUpdateIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        .apply { isAccessible = true }.invoke(service(), Intent())

    /**
     * The controller is stored before setup runs, so tearDown can destroy it even if setup throws.
     */
    private fun openScreen() = Robolectric.buildActivity(AppUpdateActivity::class.java).also { screens += it }.setup().get()

    @Test
    fun networkAvailableFetchesNewerVersionAndOpensUpdateScreenOnce() {
        // Changes the stub backend's version_info record before the fetch; with this data the
        // later checks expect version 420 and no forced update.
        backend.db.getAsJsonObject("version_info").addProperty("min_supported_version", 1)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Exactly one AppUpdateNetworkCallback must be registered; firing onAvailable does what
        // the system would do when a network appears.
        shadowOf(cm).networkCallbacks.single { it is AppUpdateNetworkCallback }.onAvailable(ShadowNetwork.newInstance(1))
        val job = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(100)
        // The pending job with id 100 must point at AppUpdateIntentService.
        assertEquals(ComponentName(app, AppUpdateIntentService::class.java), job.service)

        runWork()
        // The backend replies asynchronously, so the test waits until some activity start has been
        // queued.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(AppUpdateActivity::class.java.name, nextStarted())
        assertEquals(420, prefs.getInt(AppUpdateConstants.nextVersionKey(), -1))
        assertTrue(prefs.getBoolean(AppUpdateConstants.updateAvailableKey(), false))
        assertFalse(prefs.getBoolean(AppUpdateConstants.forceUpdateKey(), true))

        runWork() // same answer again: nothing new opens
        val end = System.currentTimeMillis() + 1500
        // A second start, if one came, would arrive asynchronously, so the loop idles the main
        // looper every 20 ms for 1.5 s of wall time before concluding that nothing opened.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(nextStarted())
    }

    @Test
    fun callbackOpensForceScreenOnlyForNewerChangedState() {
        // Injects the service as the app would before the callback uses it.
        val service = service().also { AppInjector.getInstance().getComponent().injectAppUpdateService(it) }
        val callback = UpdateResponseCallback(410, prefs, service)
        // A response at version 410 neither stores nor starts anything, while 420 does, so 410
        // here is the version a response must exceed.
        callback.onSuccess(UpdateResponse(410, true, true))
        assertNull(nextStarted())
        assertEquals(-1, prefs.getInt(AppUpdateConstants.nextVersionKey(), -1))

        callback.onSuccess(UpdateResponse(420, true, true))
        val forced = shadowOf(app).nextStartedActivity
        assertEquals(AppUpdateActivity::class.java.name, forced.component?.className)
        assertTrue(prefs.getBoolean(AppUpdateConstants.forceUpdateKey(), false))
        // The forced path: Play's immediate flow starts at once.
        fake.setUpdateAvailable(500, AppUpdateType.IMMEDIATE)
        // Building the screen from the intent that was actually started gives it the callback's
        // extras; with force stored, Play's immediate flow opens at once.
        screens += Robolectric.buildActivity(AppUpdateActivity::class.java, forced).setup()
        idleUntil { fake.isImmediateFlowVisible }
        callback.onSuccess(UpdateResponse(420, true, true))
        assertNull(nextStarted())
        // The same version with the first flag flipped counts as a changed state, so the screen
        // opens again; an identical repeat and onError open nothing.
        callback.onSuccess(UpdateResponse(420, false, true))
        assertEquals(AppUpdateActivity::class.java.name, nextStarted())
        callback.onError("offline")
        assertNull(nextStarted())
    }

    @Test
    fun updateScreenFinishesWithoutUpdateStartsFlexibleFlowAndClosesOnLater() {
        var screen = openScreen() // no stored update: no check
        // Without a stored update, the screen finishes during setup with RESULT_CANCELED and never
        // asks Play.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)

        prefs.putBoolean(AppUpdateConstants.updateAvailableKey(), true)
        screen = openScreen() // Play reports none
        // Here the update flag is stored but Play reports none, so the screen finishes after its
        // asynchronous check.
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)

        fake.setUpdateAvailable(500, AppUpdateType.FLEXIBLE)
        screen = openScreen() // optional update Play can run flexibly: the flexible flow starts
        idleUntil { fake.isConfirmationDialogVisible }
        assertTrue(screen.isUpdateInProgress())

        fake.setUpdateAvailable(500, AppUpdateType.IMMEDIATE)
        // IMMEDIATE is the only type Play allows here, so the optional update shows
        // AppUpdateDialog; its negative button finishes the screen and sets isUpdatePromptHandled.
        screen = openScreen() // optional update Play can't run flexibly: the dialog; Later closes it as handled
        clickDialogButton(screen, DialogInterface.BUTTON_NEGATIVE)
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(LocoApplication.isUpdatePromptHandled)
    }

    private fun clickDialogButton(screen: AppUpdateActivity, which: Int) {
        // The dialog fragment is added asynchronously under the tag "AppUpdateDialog"; idling
        // after the click lets its handler run.
        idleUntil { screen.supportFragmentManager.findFragmentByTag("AppUpdateDialog") != null }
        val dialog = (screen.supportFragmentManager.findFragmentByTag("AppUpdateDialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun updateStartsPlaysImmediateFlowOrElseOpensTheStorePage() {
        prefs.putBoolean(AppUpdateConstants.updateAvailableKey(), true)
        fake.setUpdateAvailable(437, AppUpdateType.IMMEDIATE)
        clickDialogButton(openScreen(), DialogInterface.BUTTON_POSITIVE) // optional update, Play allows immediate
        idleUntil { fake.isImmediateFlowVisible }

        // The update flag from the first step is still set; adding force while Play allows only
        // FLEXIBLE makes the positive button open the store page with ACTION_VIEW for this
        // package.
        prefs.putBoolean(AppUpdateConstants.forceUpdateKey(), true)
        fake.setUpdateAvailable(437, AppUpdateType.FLEXIBLE)
        val screen = openScreen() // forced update that Play can't run immediately: the dialog, then the store page
        clickDialogButton(screen, DialogInterface.BUTTON_POSITIVE)
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }
}
