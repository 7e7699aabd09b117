package com.ixlevio.documents.viewmodels

import android.app.Application
import android.util.Patterns
import com.ixlevio.R
import com.ixlevio.documents.models.AddConsignerRequest

class AddConsignerViewModel(application: Application) : AddEntityViewModel(application) {
    fun validateInput(
        nameEt: String,
        emailId: String,
        countryCode: String?,
        phoneNumber: String?,
        password: String,
        confirmPassword: String
    ) = isNameValid(nameEt) &&
        check(Patterns.EMAIL_ADDRESS.matcher(emailId).matches(), R.string.enter_valid_email) &&
        isPhoneValid(countryCode, phoneNumber) &&
        arePasswordsValid(password, confirmPassword)

    fun addEntity(entity: String, addConsignerRequest: AddConsignerRequest) = post(apiService.createEntity(entity, addConsignerRequest))
}
