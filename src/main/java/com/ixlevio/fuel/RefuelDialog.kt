/*
 * Displays one vehicle's refuel figures in a dialog whose content is drawn from fields, not from
 * arguments. setSelectedOption and updateDetails store their values and call bindDetails, which
 * writes every field into the view binding only while that binding exists. Because onViewCreated
 * calls bindDetails again and onDestroyView clears the binding, callers can set values before,
 * during or after the view's lifetime.
 */
package com.ixlevio.fuel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixlevio.R
import com.ixlevio.databinding.DialogRefuelBinding

/**
 * The figures behind the fuel statistics: option 0 is titled by the total fuel, option 1 by the
 * average mileage. Details given before the dialog shows are kept for it.
 */
class RefuelDialog : DialogFragment() {
    private var binding: DialogRefuelBinding? = null
    /**
     * Any value other than 0 selects the mileage title.
     */
    private var selectedOption = 0
    private var vehicleNumber: String? = null
    private var calculatedDistance: String? = null
    private var totalFuel: String? = null
    private var avgMileage: String? = null

    fun setSelectedOption(option: Int) {
        selectedOption = option
        bindDetails()
    }

    fun updateDetails(vehicleNumber: String?, calculatedDistance: String?, totalFuel: String?, avgMileage: String?) {
        this.vehicleNumber = vehicleNumber
        this.calculatedDistance = calculatedDistance
        this.totalFuel = totalFuel
        this.avgMileage = avgMileage
        bindDetails()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogRefuelBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeBtn?.setOnClickListener { dismiss() }
        bindDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the setters still store their values but draw nothing until a new view is
        // created.
        binding = null
    }

    private fun bindDetails() {
        val binding = binding ?: return
        binding.titleTv.setText(if (selectedOption == 0) R.string.refuel_total_fuel_title else R.string.refuel_mileage_title)
        // A null detail is shown as an empty string inside its formatted label rather than as
        // "null".
        binding.vehicleTv.text = getString(R.string.refuel_vehicle, vehicleNumber.orEmpty())
        binding.distanceTv.text = getString(R.string.refuel_distance, calculatedDistance.orEmpty())
        binding.totalFuelTv.text = getString(R.string.refuel_total_fuel, totalFuel.orEmpty())
        binding.mileageTv.text = getString(R.string.refuel_mileage, avgMileage.orEmpty())
    }
}
