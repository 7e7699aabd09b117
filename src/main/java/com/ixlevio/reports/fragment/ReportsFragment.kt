/*
 * The reports tab screen: it reports "Reports" as its screen name and builds its view with the
 * shared landing page helper under the reports title.
 */
package com.ixlevio.reports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixlevio.R
import com.ixlevio.common.base.BaseInAppFragment
import com.ixlevio.common.base.landingPage

class ReportsFragment : BaseInAppFragment() {
    override fun getScreenName() = "Reports"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, R.string.reports_title)
}
