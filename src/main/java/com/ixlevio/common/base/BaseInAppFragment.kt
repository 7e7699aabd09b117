/*
 * Lets landing tab fragments put a single text view naming the current in-app campaign into a
 * container of their view, and remove it again. Also holds a helper that inflates the plain
 * landing layout with a titled text.
 */
package com.ixlevio.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevio.R
import com.ixlevio.landing.config.InAppNotifManager

/** A landing tab page that can show the running in-app campaign in its notification container. */
abstract class BaseInAppFragment : Fragment() {
    abstract fun getScreenName(): String

    fun showInAppNotif(containerId: Int, screenName: String) {
        // Does nothing when the fragment has no view or the view has no such container.
        val container = view?.findViewById<ViewGroup>(containerId) ?: return
        container.removeAllViews()
        container.addView(TextView(container.context).apply {
            // With no current notification the text is null, so the view shows nothing.
            text = InAppNotifManager.getCurrentNotif()?.getCampaignName()
            contentDescription = screenName
        })
        container.visibility = View.VISIBLE
    }

    fun removeInAppNotif() {
        // Looks up the fixed inAppNotifContainer id, so it only undoes showInAppNotif when that
        // call was given the same id.
        view?.findViewById<ViewGroup>(R.id.inAppNotifContainer)?.run {
            removeAllViews()
            visibility = View.GONE
        }
    }
}

/** The plain landing page: a notification container above a text naming the page. */
fun landingPage(inflater: LayoutInflater, container: ViewGroup?, title: Int): View =
    inflater.inflate(R.layout.fragment_landing_page, container, false).apply {
        // The title is a string resource id, which setText(Int) resolves.
        findViewById<TextView>(R.id.page_text).setText(title)
    }
