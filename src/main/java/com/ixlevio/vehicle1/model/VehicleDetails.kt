/*
 * Carries a vehicle's id, display number, icon kind and permissions between components through
 * hand-written Parcelable code.
 */
package com.ixlevio.vehicle1.model

import android.os.Parcel
import android.os.Parcelable

class VehicleDetails(
    val id: Long = 0,
    val displayNumber: String? = null,
    var iconKind: String? = null,
    val vehiclePermissions: Long? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel. writeValue also records a
     * null permissions value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(displayNumber)
        dest.writeString(iconKind)
        dest.writeValue(vehiclePermissions)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleDetails> {
            override fun createFromParcel(source: Parcel) =
                VehicleDetails(source.readLong(), source.readString(), source.readString(), source.readValue(null) as Long?)

            override fun newArray(size: Int) = arrayOfNulls<VehicleDetails>(size)
        }
    }
}
