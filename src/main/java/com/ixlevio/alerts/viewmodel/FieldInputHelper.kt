/*
 * Form helpers: a numeric range check and the keyboard input type for each field kind.
 */
package com.ixlevio.alerts.viewmodel

import android.widget.EditText
import com.ixlevio.alerts.repository.InputType

/** Input rules of the dynamic subscription form fields. */
object FieldInputHelper {
    /** An empty or non-numeric text is in range; a missing bound does not limit. */
    fun isWithinRange(text: String, min: Double?, max: Double?): Boolean {
        // Example with bounds 10 and 20: "15" passes and "25" fails, while "abc" and "" pass.
        val value = text.toDoubleOrNull() ?: return true
        return (min == null || value >= min) && (max == null || value <= max)
    }

    fun applyInputType(editText: EditText, fieldType: String?) {
        // TIME gets TYPE_NULL, so no soft keyboard edits the text; NUMBER takes plain digits, with
        // no sign or decimal flag.
        editText.inputType = when (fieldType) {
            InputType.NUMBER.value -> android.text.InputType.TYPE_CLASS_NUMBER
            InputType.TIME.value -> android.text.InputType.TYPE_NULL
            else -> android.text.InputType.TYPE_CLASS_TEXT
        }
    }
}
