/*
 * The schedule being built: title, vehicle and tasks are mutable so the flow's steps can fill them
 * in, while id stays fixed.
 */
package com.ixlevio.maintenanceReminders.models

import com.google.gson.annotations.SerializedName

class ServiceSchedule(
    var title: String? = null,
    @SerializedName("truck_id") var truckId: Long? = null,
    @SerializedName("task_ids") var taskIds: ArrayList<Int>? = null,
    val id: Int? = null,
)
