/*
 * Holds a single count and the per-status reminder counts; absent values stay null.
 */
package com.ixlevio.maintenanceReminders.models

class CountModel(val count: Int? = null)

class RemindersCountModel(
    val all: Int? = null,
    val completed: Int? = null,
    val upcoming: Int? = null,
    val overdue: Int? = null,
)
