/*
 * A single-method callback that asks a host to show or hide its loader; as a fun interface, it
 * accepts a lambda.
 */
package com.ixlevio.core

fun interface ShowLoaderListener {
    fun showLoader(isLoading: Boolean)
}
