/*
 * Declares SubscriptionBillingFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.subscriptions.billing

class SubscriptionBillingFragment
