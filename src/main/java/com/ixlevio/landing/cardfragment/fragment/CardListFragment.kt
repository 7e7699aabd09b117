/*
 * One class serves two landing tabs. The fastag argument picks both the title resource and the
 * screen name, "Fastag" or "Cards". The selected card filter is held only in memory.
 */
package com.ixlevio.landing.cardfragment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.ixlevio.R
import com.ixlevio.common.base.BaseInAppFragment
import com.ixlevio.common.base.landingPage

/** Cards page (or, with the fastag argument, the FASTag page); the secondary view is the notification area. */
class CardListFragment : BaseInAppFragment() {
    /**
     * Stays -1 until selectCardFilter stores a type, and a recreated fragment starts at -1 again.
     */
    private var cardType = -1

    /**
     * False when there are no arguments or no fastag key, since only an explicit true matches.
     */
    val isFastagTabEnabled: Boolean
        get() = arguments?.getBoolean(KEY_FASTAG) == true

    val primaryView: View?
        get() = view?.findViewById(R.id.page_text)

    fun getSecondaryView(): View? = view?.findViewById(R.id.inAppNotifContainer)

    fun getCardType() = cardType

    fun selectCardFilter(type: Int) {
        cardType = type
    }

    override fun getScreenName() = if (isFastagTabEnabled) "Fastag" else "Cards"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, if (isFastagTabEnabled) R.string.fastag_text else R.string.landing_cards_title)

    companion object {
        private const val KEY_FASTAG = "fastag"

        // Arguments are restored when the framework recreates the fragment, so the tab kind
        // survives recreation.
        fun newInstance(fastag: Boolean) = CardListFragment().apply { arguments = bundleOf(KEY_FASTAG to fastag) }
    }
}
