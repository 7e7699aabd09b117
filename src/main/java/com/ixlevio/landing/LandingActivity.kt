package com.ixlevio.landing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixlevio.R
import com.ixlevio.landing.landingdashboard.LandingDashboardViewHolder

/** The launcher: the landing screen, driven by LandingDashboardViewHolder. */
class LandingActivity : AppCompatActivity() {
    private var holder: LandingDashboardViewHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        holder = LandingDashboardViewHolder(findViewById(android.R.id.content), supportFragmentManager)
    }

    override fun onDestroy() {
        holder?.release()
        holder = null
        super.onDestroy()
    }
}
