/*
 * Builds its list in code, without a layout file. The options are built once in onCreate from
 * fixed preset codes. The tapped row's range is returned under the extra keys that
 * DateTimeRangePickerViewModel defines, and leaving with back returns RESULT_CANCELED without
 * extras.
 */
package com.ixlevio.common.widget.date_time_picker

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.ixlevio.R
import com.ixlevio.datetimepicker.DateTimeRangePickerViewModel

/** Plain date-range picker: lists the preset ranges; picking one answers RESULT_OK with its start and end (ms). */
class DateRangePickerActivity : AppCompatActivity() {
    private val viewModel: DateRangeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.select_date_range)
        val options = viewModel.buildDateRangeOptions(PRESETS, this)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, options.map { it.title })
            // The position indexes options directly, since the adapter shows their titles in the
            // same order.
            setOnItemClickListener { _, _, position, _ ->
                val range = options[position].range
                setResult(
                    RESULT_OK, Intent()
                        .putExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_START_TIME_IN_MILLIS, range.first)
                        .putExtra(DateTimeRangePickerViewModel.KEY_DEFAULT_END_TIME_IN_MILLIS, range.second)
                )
                finish()
            }
        })
    }

    companion object {
        /**
         * Preset codes handed unchanged to buildDateRangeOptions.
         */
        private val PRESETS: Array<CharSequence> = arrayOf("1", "2", "9", "10", "3", "6", "4", "8", "7", "13")
    }
}
