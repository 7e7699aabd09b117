/*
 * Declares SignupFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.user.login.signup

class SignupFragment
