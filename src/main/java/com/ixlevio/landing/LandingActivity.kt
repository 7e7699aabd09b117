/*
 * Inflates the landing layout and hands its root view and the fragment manager to a
 * LandingDashboardViewHolder. In onDestroy it releases that holder before calling super. Other
 * code can read holder, but it is null before onCreate and after onDestroy, so readers must
 * null-check it.
 */
package com.ixlevio.landing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixlevio.R
import com.ixlevio.landing.landingdashboard.LandingDashboardViewHolder

/** The launcher: the landing screen, driven by LandingDashboardViewHolder. */
class LandingActivity : AppCompatActivity() {
    var holder: LandingDashboardViewHolder? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inflated by the activity itself: the holder builds its pager only on a FragmentActivity context
        val root = layoutInflater.inflate(R.layout.activity_landing, null)
        setContentView(root)
        holder = LandingDashboardViewHolder(root, supportFragmentManager)
    }

    override fun onDestroy() {
        holder?.release()
        holder = null
        super.onDestroy()
    }
}
