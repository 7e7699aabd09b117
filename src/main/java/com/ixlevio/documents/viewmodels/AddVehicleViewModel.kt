package com.ixlevio.documents.viewmodels

import android.app.Application
import com.ixlevio.R
import com.ixlevio.documents.models.AddVehicleRequest

class AddVehicleViewModel(application: Application) : AddEntityViewModel(application) {
    fun validate(name: String) = isNameValid(name, R.string.enter_vehicle_number)

    fun addEntity(entity: String, request: AddVehicleRequest) = post(apiService.createVehicle(entity, request))
}
