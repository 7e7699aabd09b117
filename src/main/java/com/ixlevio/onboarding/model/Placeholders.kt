/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixlevio.onboarding.model

class OnboardRequest
