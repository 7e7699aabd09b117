package com.ixlevio.documents.viewmodels

import android.app.Application
import com.ixlevio.R
import com.ixlevio.documents.models.AddUserRequest

class AddUserViewModel(application: Application) : AddEntityViewModel(application) {
    fun validateForm(
        name: String,
        username: String,
        countryCode: String?,
        phoneNumber: String?,
        password: String,
        confirmPassword: String
    ) = isNameValid(name) &&
        check(username.isNotBlank(), R.string.enter_username) &&
        isPhoneValid(countryCode, phoneNumber) &&
        arePasswordsValid(password, confirmPassword)

    fun addEntity(entity: String, request: AddUserRequest) = post(apiService.createUser(entity, request))
}
