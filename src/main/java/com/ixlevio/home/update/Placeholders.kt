/*
 * Declares AppUpdatePrompt, an empty class with no members or supertype.
 */
package com.ixlevio.home.update

class AppUpdatePrompt
