package com.ixlevio.documents.viewmodels

import android.app.Application
import com.ixlevio.documents.models.AddDriverRequest

class AddDriverViewModel(application: Application) : AddEntityViewModel(application) {
    fun validateInput(nameEt: String, countryCode: String?, phoneNumber: String?) =
        isNameValid(nameEt) && isPhoneValid(countryCode, phoneNumber)

    fun addEntity(entity: String, addDriverRequest: AddDriverRequest) = post(apiService.createDriverEntity(entity, addDriverRequest))
}
