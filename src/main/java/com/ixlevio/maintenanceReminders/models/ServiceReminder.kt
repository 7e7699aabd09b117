/*
 * A reminder as the server sends it, read under the JSON keys the annotations give. It is
 * Parcelable by writing its whole JSON form as one string and reading it back with Gson, so every
 * field Gson can serialise survives the trip without its own parcel code.
 */
package com.ixlevio.maintenanceReminders.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ServiceReminder(
    val id: Int? = null,
    val title: String? = null,
    @SerializedName("truck_id") val truckId: Long? = null,
    @SerializedName("service_schedule_id") val serviceScheduleId: Int? = null,
    @SerializedName("service_record") val serviceRecord: ServiceRecordModel? = null,
    @SerializedName("service_task_ids") val serviceTaskIds: List<Int>? = null,
    /** One of the [ReminderStatus] values. */
    val status: String? = null,
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("due_odometer") val dueOdometer: Long? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes exactly one string, and createFromParcel reads exactly one, so the two must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    /**
     * Named CREATOR so Android finds it as the class's Parcelable creator field.
     */
    companion object CREATOR : Parcelable.Creator<ServiceReminder> {
        override fun createFromParcel(source: Parcel): ServiceReminder =
            Gson().fromJson(source.readString(), ServiceReminder::class.java)

        override fun newArray(size: Int) = arrayOfNulls<ServiceReminder>(size)
    }
}
