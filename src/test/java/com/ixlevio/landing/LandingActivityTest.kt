package com.ixlevio.landing

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixlevio.R
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LandingActivityTest {
    private lateinit var backend: FleetBackend

    @Before fun setUp() { backend = startBackend() }
    @After fun tearDown() = backend.close()

    @Test
    fun showsAllTabTitles() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        idleUntil { tabs.tabCount > 0 }
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        println(titles)
        assertEquals(9, titles.size)
    }
}
