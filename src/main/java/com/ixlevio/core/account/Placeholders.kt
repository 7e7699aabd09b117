/*
 * Declares AccountController and AccountViewModel as empty classes with no members.
 */
package com.ixlevio.core.account

class AccountController
class AccountViewModel
