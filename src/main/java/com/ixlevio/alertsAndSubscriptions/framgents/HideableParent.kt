package com.ixlevio.alertsAndSubscriptions.framgents

/** A parent of SubscriptionListFragment that can hide the subscriptions page. */
interface HideableParent {
    fun hideSubscriptions()
}
