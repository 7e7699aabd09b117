/*
 * The Vahan info page, built by landingPage. isDataLoaded is true only while the fragment holds a
 * view, from onCreateView until the view is destroyed.
 */
package com.ixlevio.landing.vahan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixlevio.R
import com.ixlevio.common.base.landingPage

class VahanFragment : Fragment() {
    fun isDataLoaded() = view != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, R.string.landing_vahan_info_title)
}
