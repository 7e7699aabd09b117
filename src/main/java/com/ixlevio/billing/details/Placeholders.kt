/*
 * Declares an empty class that carries no state or behaviour.
 */
package com.ixlevio.billing.details

class BillingDetailsFragment
