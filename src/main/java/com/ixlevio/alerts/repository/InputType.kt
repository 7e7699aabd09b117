/*
 * Maps each input kind to its string value; spinners use "select".
 */
package com.ixlevio.alerts.repository

enum class InputType(val value: String) {
    TEXT("text"),
    NUMBER("number"),
    TIME("time"),
    CLICKABLE_SPINNER("select")

}
