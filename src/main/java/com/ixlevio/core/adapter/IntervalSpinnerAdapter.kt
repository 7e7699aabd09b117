/*
 * A spinner adapter that formats each minute count with the interval_minutes string and uses the
 * platform's simple spinner layouts.
 */
package com.ixlevio.core.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.ixlevio.R

/** Intervals given in minutes, shown as "15 min". */
class IntervalSpinnerAdapter(context: Context, intervals: List<Int>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, intervals.map { context.getString(R.string.interval_minutes, it) }) {

    // The open drop-down list uses its own row layout, separate from the collapsed spinner item.
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
