/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixlevio.onboarding.activities

class SelectRegionActivity
