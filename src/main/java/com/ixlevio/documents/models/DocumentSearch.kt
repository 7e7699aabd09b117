package com.ixlevio.documents.models

import com.google.gson.annotations.SerializedName

data class DocumentSearch(
    val id: Long? = null,
    @SerializedName("value_point_1") val valuePoint1: String? = null
)
