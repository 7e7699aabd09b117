package com.ixlevio.documents.models

import com.google.gson.annotations.SerializedName

data class AddConsignerRequest(
    val name: String,
    @SerializedName("email_id") val emailId: String,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    val password: String,
    @SerializedName("confirm_password") val confirmPassword: String
)

data class AddDriverRequest(
    val name: String,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone_number") val phoneNumber: String?
)

data class AddUserRequest(
    val name: String,
    val username: String,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    val password: String,
    @SerializedName("confirm_password") val confirmPassword: String
)

data class AddVehicleRequest(
    val name: String,
    @SerializedName("chassis_number") val chassisNumber: String,
    @SerializedName("icon_kind") val iconKind: String?
)
