/*
 * Shows fuel tanks in a Spinner by name. The closed view and each dropdown row come from the
 * platform TextView layouts, and their text is replaced with the tank's name. updateList swaps the
 * whole contents through clear and addAll, and by ArrayAdapter's default each of those calls
 * notifies the spinner.
 */
package com.ixlevio.fuel.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixlevio.sensor.model.FuelTank

class FuelTankSpinnerAdapter(context: Context, tanks: MutableList<FuelTank>) :
    ArrayAdapter<FuelTank>(context, android.R.layout.simple_spinner_item, tanks) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = getItem(position)?.name }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply { text = getItem(position)?.name }

    fun updateList(list: List<FuelTank>) {
        clear()
        addAll(list)
    }
}
