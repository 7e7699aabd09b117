/*
 * Declares BankCheckoutFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.subscriptions.checkout.bank

class BankCheckoutFragment
