/*
 * Carries only a service record's id, which may be absent.
 */
package com.ixlevio.maintenanceReminders.models

class ServiceRecordModel(val id: Int? = null)
