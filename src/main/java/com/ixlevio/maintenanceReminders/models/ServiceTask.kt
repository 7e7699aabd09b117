/*
 * A service task's id and display name, both possibly absent.
 */
package com.ixlevio.maintenanceReminders.models

class ServiceTask(val id: Int? = null, val name: String? = null)
