/*
 * Displays a date range and a list of preset ranges chosen by mode. setMode and setDateRange may
 * be called before the view exists: they store the value, the show methods return early without a
 * binding, and onViewCreated replays both. A tapped preset goes to the activity-scoped
 * FuelStatisticsViewModel, so other fragments of the same activity see it. This fragment's own
 * display changes only through setDateRange.
 */
package com.ixlevio.common.widget.date_time_picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixlevio.R
import com.ixlevio.core.model.DateRangePair
import com.ixlevio.databinding.FragmentDatePickerBinding
import com.ixlevio.sensor.viewmodels.FuelStatisticsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the selected range (epoch ms) and the preset ranges of its [Mode]; a tapped preset becomes
 * the range of the screen the mode belongs to.
 */
class DatePickerFragment : Fragment() {
    enum class Mode { FUEL_STATISTICS }

    /**
     * Fragment-scoped and used only to build the preset options.
     */
    private val dateRangeViewModel: DateRangeViewModel by viewModels()
    private var binding: FragmentDatePickerBinding? = null
    private var mode: Mode? = null
    private var range: DateRangePair<Long?, Long?>? = null

    fun setMode(mode: Mode) {
        this.mode = mode
        showOptions()
    }

    fun setDateRange(range: DateRangePair<Long?, Long?>) {
        this.range = range
        showRange()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDatePickerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOptions()
        showRange()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showRange() {
        val binding = binding ?: return
        // A null range clears the text; a null start or end is formatted as epoch 0 in the default
        // time zone.
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        binding.dateRangeTv.text = range?.let {
            getString(R.string.date_range_text, format.format(Date(it.first ?: 0)), format.format(Date(it.second ?: 0)))
        }
    }

    private fun showOptions() {
        val binding = binding ?: return
        // These codes go unchanged to buildDateRangeOptions. With no mode the method returns
        // before clearing, so earlier options stay in place.
        val codes: Array<CharSequence> = when (mode) {
            Mode.FUEL_STATISTICS -> arrayOf("1", "2", "3", "6", "4")
            null -> return
        }
        binding.rangeOptionsLl.removeAllViews()
        // 8 dp of padding around each option, which is 24 px at density 3.0.
        val padding = (8 * resources.displayMetrics.density).toInt()
        dateRangeViewModel.buildDateRangeOptions(codes, requireContext()).forEach { item ->
            binding.rangeOptionsLl.addView(TextView(requireContext()).apply {
                text = item.title
                setPadding(padding, padding, padding, padding)
                setOnClickListener { onRangePicked(DateRangePair(item.range.first, item.range.second)) }
            })
        }
    }

    private fun onRangePicked(range: DateRangePair<Long?, Long?>) {
        // Exhaustive over the nullable mode, so a new Mode constant fails to compile until each
        // when handles it.
        when (mode) {
            Mode.FUEL_STATISTICS -> ViewModelProvider(requireActivity())[FuelStatisticsViewModel::class.java].setDateRange(range)
            null -> {}
        }
    }
}
