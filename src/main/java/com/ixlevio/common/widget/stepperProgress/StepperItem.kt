/*
 * Pairs a step title with the position that StepperProgressView.showPosition searches for.
 */
package com.ixlevio.common.widget.stepperProgress

class StepperItem(val position: Int, val title: String)
