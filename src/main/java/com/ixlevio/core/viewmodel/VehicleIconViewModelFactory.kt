/*
 * Passes one fixed vehicle id into every VehicleIconDetailsActivityViewModel it builds; the
 * requested class is ignored and the result is cast to it.
 */
package com.ixlevio.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixlevio.vehicle1.viewModels.VehicleIconDetailsActivityViewModel

class VehicleIconViewModelFactory(private val vehicleId: Long) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = VehicleIconDetailsActivityViewModel(vehicleId) as T
}
