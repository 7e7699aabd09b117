/*
 * An EventBus payload with a message string and an optional object, which AppDataManager uses to
 * carry failure text.
 */
package com.ixlevio.core.events

class MessageEvent(private val message: String?, val `object`: Any? = null) {
    fun getMessage() = message
}
