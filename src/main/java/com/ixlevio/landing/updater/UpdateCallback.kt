/*
 * A generic result callback: onSuccess receives a response, onError receives a message.
 */
package com.ixlevio.landing.updater

interface UpdateCallback<T> {
    fun onError(message: String)
    fun onSuccess(response: T)
}
