/*
 * Checks Play Core for an app update and reports the outcome through this activity's result.
 * onCreate creates AppUpdateUtil, given this activity, and calls checkForUpdate. The listener
 * callbacks below then start the Play update flow, and that flow's answer comes back in
 * onActivityResult. Any failure or missing update closes the activity with RESULT_CANCELED. The
 * update dialog talks back through EventBus events, which arrive only between onStart and onStop.
 */
package com.ixlevio.common.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.core.utils.applyTheme
import com.ixlevio.core.extensions.registerEventBus
import com.ixlevio.core.extensions.unregisterEventBus
import com.ixlevio.landing.updater.AppUpdateDialog
import com.ixlevio.landing.updater.AppUpdateUtil
import com.ixlevio.landing.updater.UpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppUpdateActivity : AppCompatActivity(), AppUpdateUtil.AppUpdateListener {

    private lateinit var appUpdateUtil: AppUpdateUtil

    /**
     * Set to true only when a flexible flow starts, and reported by isUpdateInProgress. Cleared
     * when the dialog is dismissed or an immediate flow starts.
     */
    private var updateStarted = false

    /**
     * Checks for app update.
     */
    private fun checkForUpdate() {

        if (appUpdateUtil.shouldCheckForUpdate()) {
            AppUpdateUtil.AppUpdateConstants.appUpdateManager().appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (!appUpdateUtil.handleUpdateInfo(appUpdateInfo)) {
                    // A false result from handleUpdateInfo means there is nothing to act on, so
                    // the activity closes as cancelled.
                    finishWithNoUpdate()
                }
            }.addOnFailureListener {
                // Failing to fetch update info is treated the same as having no update.
                finishWithNoUpdate()
            }
        } else {
            finishWithNoUpdate()
        }
    }

    private fun finishWithSuccess() {
        // Used only when the flexible flow returns, whatever resultCode Play sent.
        setResult(RESULT_FIRST_USER)
        finish()
    }

    private fun finishWithSecondaryResult() {
        // Distinguishes a relaunch through onNewIntent from the flexible-success result.
        setResult(RESULT_FIRST_USER + 1)
        finish()
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, type: Int, requestCode: Int) {
        try {
            // The outcome arrives in onActivityResult under the given requestCode. A throw here
            // closes the activity as cancelled instead.
            AppUpdateUtil.AppUpdateConstants.appUpdateManager().startUpdateFlowForResult(appUpdateInfo, type, this, requestCode)
        } catch (exception: Exception) {
            finishWithNoUpdate()
        }
    }

    private fun showUpdateDialog() {
        try {
            AppUpdateDialog
                .newInstance(appUpdateUtil.isForceUpdate(), appUpdateUtil.updateMessage)
                .show(supportFragmentManager, javaClass.simpleName)
        } catch (exception: Exception) {
            finishWithNoUpdate()
        }
    }

    private fun finishWithNoUpdate() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun isUpdateInProgress() = updateStarted

    override fun onDialogDismissed() {
        updateStarted = false
        // Dismissing the dialog shows it again, so the activity closes only through one of the
        // finish methods.
        showUpdateDialog()
    }

    override fun requestUpdate() {
        // onUpdateClick in this same activity receives the event, but only while it is registered
        // between onStart and onStop.
        EventBus.getDefault().post("DO_UPDATE")
    }

    override fun onFlexibleUpdateAvailable(appUpdateInfo: AppUpdateInfo) {
        updateStarted = true
        startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE, AppUpdateUtil.AppUpdateConstants.flexibleRequestCode())
    }

    override fun onImmediateUpdateAvailable(appUpdateInfo: AppUpdateInfo) {
        updateStarted = false
        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE, AppUpdateUtil.AppUpdateConstants.immediateRequestCode())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The immediate flow marks the prompt as handled and closes as cancelled, whatever its
        // resultCode. Request codes other than the two update codes are ignored, and the activity
        // stays open.
        when (requestCode) {
            AppUpdateUtil.AppUpdateConstants.immediateRequestCode() -> {
                LocoApplication.isUpdatePromptHandled = true
                finishWithNoUpdate()
            }
            AppUpdateUtil.AppUpdateConstants.flexibleRequestCode() -> {
                finishWithSuccess()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme()
        appUpdateUtil = AppUpdateUtil(this)
        checkForUpdate()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A second launch that reaches this instance ends it with RESULT_FIRST_USER + 1.
        finishWithSecondaryResult()
    }

    override fun onResume() {
        super.onResume()
        // Checks that the update is not stalled during 'onResume()'.
        AppUpdateUtil.AppUpdateConstants.appUpdateManager()
            .appUpdateInfo
            .addOnSuccessListener {
                // Runs on every resume and has no failure listener, so a failed lookup is silently
                // skipped.
                appUpdateUtil.continueUpdate(it)
            }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateClick(event: String) {
        // Other String events posted on the bus are ignored here.
        if (event == "DO_UPDATE") appUpdateUtil.startUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLaterClick(event: UpdateEvent?) {
        // Null events and messages other than "UPDATE_LATER" leave the activity open.
        event?.let {
            if (event.message == "UPDATE_LATER") {
                LocoApplication.isUpdatePromptHandled = true
                finishWithNoUpdate()
            }
        }
    }
}
