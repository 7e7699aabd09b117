/*
 * Declares SignInOtpResponse as an empty class with no fields or methods.
 */
package com.ixlevio.user.login.model

class SignInOtpResponse
