/*
 * Declares six empty classes in the login package; none has members or extends any type.
 */
package com.ixlevio.user.login

class LoginFragment
class LoginOptionsFragment
class LoginViewModel
class OtpLoginFragment
class OtpLoginViewModel
class SubLoginActivity
