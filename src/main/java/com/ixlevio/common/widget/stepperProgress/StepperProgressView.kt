/*
 * Draws a horizontal stepper as equal-width TextViews, one per StepperItem, and highlights only
 * the view at currentStep. setList rebuilds the children, and every method that moves the step
 * then calls render to refresh the selected state and text colours. currentStep is a list index,
 * while showPosition maps a StepperItem position to that index.
 */
package com.ixlevio.common.widget.stepperProgress

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlevio.R

/** A row of step titles; the current step is highlighted. [currentStep] is an index into the list. */
class StepperProgressView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var items: List<StepperItem> = emptyList()
    var currentStep = 0
        private set

    /**
     * Removes every old child and adds one TextView per item; weight 1 with zero width splits the
     * row evenly.
     */
    fun setList(items: ArrayList<StepperItem>) {
        this.items = items
        removeAllViews()
        items.forEach { item ->
            addView(TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER
                // These padding values are in raw pixels, not dp.
                setPadding(8, 16, 8, 16)
                setBackgroundResource(R.drawable.bg_step_state)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        render()
    }

    /** Moves to the step whose StepperItem has [position]; positions not in the list are ignored. */
    fun showPosition(position: Int) {
        val index = items.indexOfFirst { it.position == position }
        if (index >= 0) {
            currentStep = index
            render()
        }
    }

    /**
     * Stops at index 0; render still runs, so the views are repainted even when the step does not
     * move.
     */
    fun previousStep() {
        if (currentStep > 0) currentStep--
        render()
    }

    fun reset() {
        currentStep = 0
        render()
    }

    /**
     * isSelected switches the state in bg_step_state. For example, with three steps and
     * currentStep 1, only the middle view is selected and shows white text, and the others are
     * dark grey.
     */
    private fun render() {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                isSelected = i == currentStep
                setTextColor(if (i == currentStep) Color.WHITE else Color.DKGRAY)
            }
        }
    }
}
