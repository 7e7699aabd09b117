/*
 * Declares ActivityHistoryFragment, a plain empty class with no supertype.
 */
package com.ixlevio.history.activity

class ActivityHistoryFragment
