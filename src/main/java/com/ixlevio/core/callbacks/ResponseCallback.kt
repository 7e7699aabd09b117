/*
 * A generic single-method callback that delivers one value; as a fun interface, it accepts a
 * lambda.
 */
package com.ixlevio.core.callbacks

fun interface ResponseCallback<T> {
    fun onResponse(value: T)
}
