/*
 * The dashboard landing page, with screen name "Dashboard" and a view from landingPage that
 * carries the dashboard title. screenKey is a settable nullable string.
 */
package com.ixlevio.landing.dashboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixlevio.R
import com.ixlevio.common.base.BaseInAppFragment
import com.ixlevio.common.base.landingPage

class DashboardFragment : BaseInAppFragment() {
    var screenKey: String? = null

    override fun getScreenName() = "Dashboard"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, R.string.landing_dash_title)
}
