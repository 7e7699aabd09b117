/*
 * Small helpers that hide or show the soft keyboard and set how a window's input mode reacts to
 * it.
 */
package com.ixlevio.core.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {
    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * hide.
     */
    fun hideKeyboard(view: View, context: Context = view.context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard only as a soft request, so the system may decline, for
     * example when the EditText does not have focus.
     */
    fun showKeyboard(activity: Activity, editText: EditText) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun adjustSoftInput(window: Window) {
        // The window resizes to leave room for the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * The input gets focus first, so the keyboard the window asks for opens on that input.
     */
    fun attach(activity: Activity, input: View) {
        input.requestFocus()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
}
