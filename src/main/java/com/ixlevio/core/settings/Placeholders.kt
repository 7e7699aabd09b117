/*
 * Declares SettingsController as an empty class with no members or behaviour.
 */
package com.ixlevio.core.settings

class SettingsController
