/*
 * Hosts the subscription wizard fragment and keeps its stepper in line with the wizard's nav
 * controller, forwarding back presses to the fragment. The fragment is added only on first
 * creation and is later found again by its container id. The stepper listener is attached in
 * onStart, once per activity instance, after the fragment's view exists.
 */
package com.ixlevio.alertsAndSubscriptions

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.CreateSubscriptionFragment
import com.ixlevio.common.widget.stepperProgress.StepperProgressView

/**
 * Hosts CreateSubscriptionFragment with the intent's extras ("key_subscription_id" Long,
 * "key_subscription_name", "key_subscription_kind"; no id creates a new subscription).
 */
class CreateSubscriptionActivity : AppCompatActivity() {
    /**
     * Keeps each onStart from adding another listener; a recreated activity starts false and
     * attaches again.
     */
    private var stepperSynced = false

    private val fragment get() = supportFragmentManager.findFragmentById(R.id.create_subscription_container) as? CreateSubscriptionFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_subscription)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.create_subscription_container, CreateSubscriptionFragment().apply { arguments = intent.extras ?: Bundle() })
                .commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        if (stepperSynced) return
        // Without a hosted fragment the flag stays false, so the next onStart tries again.
        val host = fragment ?: return
        // The cast throws if nav_host_create_subscription does not hold a NavHostFragment.
        val navHost = host.childFragmentManager.findFragmentById(R.id.nav_host_create_subscription) as NavHostFragment
        val stepper = host.requireView().findViewById<StepperProgressView>(R.id.stepper_progress_view)
        // The stepper follows the step shown: 0 pick category, 1 enter details, 2 select recipients.
        navHost.navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.createSubscriptionPickCategoryFragment -> stepper.showPosition(0)
                R.id.createSubscriptionEnterDetailsFragment -> stepper.showPosition(1)
                R.id.createSubscriptionSelectRecipientsFragment -> stepper.showPosition(2)
            }
        }
        stepperSynced = true
    }

    override fun onBackPressed() {
        // Default back handling runs only when no CreateSubscriptionFragment is hosted or its
        // onBackPressed result is null.
        fragment?.onBackPressed() ?: super.onBackPressed()
    }
}
