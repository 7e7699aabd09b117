/*
 * Declares OtpVerificationFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.user.resetPassword.otp

class OtpVerificationFragment
