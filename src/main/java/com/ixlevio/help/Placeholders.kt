/*
 * Declares HelpController, an empty class with no members or supertype.
 */
package com.ixlevio.help

class HelpController
