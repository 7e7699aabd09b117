/*
 * Maps a module's read and write flags; writing counts only when explicitly true.
 */
package com.ixlevio.accesscontrol.model

import com.google.gson.annotations.SerializedName

class ModulePermission(
    @SerializedName("read") val isReadable: Boolean? = null,
    @SerializedName("write") private val write: Boolean? = null,
) {
    fun isWritable(): Boolean = write == true
}
