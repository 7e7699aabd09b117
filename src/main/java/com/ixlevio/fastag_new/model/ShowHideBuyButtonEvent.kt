package com.ixlevio.fastag_new.model

class ShowHideBuyButtonEvent(private val message: String?) {
    fun getMessage() = message
}
