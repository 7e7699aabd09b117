/*
 * Draws the fuel chart and its legend from one list of series, each a label and a colour. The
 * legend and the drawn series follow the same order: level, consumed, refuel.
 */
package com.ixlevio.sensor.chart

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.ixlevio.R

class LegendModel(val chartName: CharSequence?, val legendDrawable: Drawable?)

/** The fuel level and consumption lines and the refuel bars, each in its own colour. */
class FuelChartRenderer {
    /**
     * Order matters: draw picks colours by index, so reordering this list recolours the series.
     */
    private val series = listOf(
        R.string.fuel_level to R.color.fuel_level_color,
        R.string.fuel_consumed to R.color.fuel_consumed_color,
        R.string.refuel to R.color.refuel_color,
    )

    fun legendModels(context: Context) = series.map { (name, color) ->
        val size = (12 * context.resources.displayMetrics.density).toInt()
        val swatch = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, color))
            setSize(size, size)
        }
        LegendModel(context.getString(name), swatch)
    }

    fun draw(
        context: Context,
        fuelFilterArray: List<Float>,
        consumedFuelEntries: List<Float>,
        refuelEntries: List<Float>,
        timestamps: List<Long>,
        chart: FuelChartView,
    ) {
        // Level and consumption are drawn as lines and refuels as bars, all sharing one timestamps
        // list.
        val colors = series.map { ContextCompat.getColor(context, it.second) }
        chart.setData(
            listOf(
                FuelChartView.Series(colors[0], fuelFilterArray, bars = false),
                FuelChartView.Series(colors[1], consumedFuelEntries, bars = false),
                FuelChartView.Series(colors[2], refuelEntries, bars = true),
            ),
            timestamps,
        )
    }
}
