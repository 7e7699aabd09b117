/*
 * Declares SubscriptionDetailsFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.subscriptions.details

class SubscriptionDetailsFragment
