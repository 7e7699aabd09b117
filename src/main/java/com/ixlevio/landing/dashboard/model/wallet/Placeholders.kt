/*
 * Declares Wallet, an empty class with no members or supertype.
 */
package com.ixlevio.landing.dashboard.model.wallet

class Wallet
