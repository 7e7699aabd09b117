/*
 * Declares BaseWalletViewController, an empty class with no members or supertype.
 */
package com.ixlevio.landing.dashboard.wallet

class BaseWalletViewController
