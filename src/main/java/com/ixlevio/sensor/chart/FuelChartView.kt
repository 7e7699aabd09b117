/*
 * Plots every series on one shared vertical scale against one shared timestamp list. setData
 * stores both and invalidates. onDraw then maps each value to a point and either joins the points
 * with lines or draws a bar up from the bottom edge.
 */
package com.ixlevio.sensor.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws each series against time on one scale: lines, or bars for [Series.bars]. */
class FuelChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    class Series(val color: Int, val values: List<Float>, val bars: Boolean)

    var series: List<Series> = emptyList()
        private set
    private var timestamps: List<Long> = emptyList()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f }

    fun setData(series: List<Series>, timestamps: List<Long>) {
        this.series = series
        this.timestamps = timestamps
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // One maximum over all series keeps them comparable. With no positive value, or with no
        // timestamps, nothing is drawn.
        val max = series.flatMap { it.values }.maxOrNull()?.takeIf { it > 0 } ?: return
        val first = timestamps.firstOrNull() ?: return
        // The span is at least 1, so a single point does not divide by zero. Example: times 100,
        // 160 and 220 on a 600 px width give a span of 120 and x values 0, 300 and 600.
        val span = (timestamps.last() - first).coerceAtLeast(1).toFloat()
        val h = height.toFloat()
        for (s in series) {
            paint.color = s.color
            var previousX = 0f
            var previousY = 0f
            // zip stops at the shorter list, so surplus values or timestamps are not drawn.
            s.values.zip(timestamps).forEachIndexed { i, (value, time) ->
                val x = (time - first) / span * width
                val y = h - value / max * h
                if (s.bars) {
                    if (value > 0) canvas.drawLine(x, h, x, y, paint)
                } else if (i > 0) {
                    canvas.drawLine(previousX, previousY, x, y, paint)
                }
                previousX = x
                previousY = y
            }
        }
    }
}
