/*
 * Declares BasePassbookController and YesWalletController as empty classes without members.
 */
package com.ixlevio.wallet.fragment

class BasePassbookController
class YesWalletController
