/*
 * Stores alert reports in an in-memory map exposed through a single AlertDao, so the data lasts
 * only as long as the process. Inserts overwrite by alertId, and reads return copies or single
 * lookups.
 */
package com.ixlevio.core.database.alerts

import com.ixlevio.alertsAndSubscriptions.model.Alert

/** The stored alert reports, kept in memory for the app's lifetime. */
object AlertDatabase {
    private val dao = AlertDao()

    fun alertDao() = dao
}

class AlertDao {
    /**
     * Keyed by alertId; alerts with a null id all share the single null key, and re-inserting an
     * id replaces its value but keeps its original order.
     */
    private val alerts = LinkedHashMap<Long?, Alert>()

    /**
     * Returns a new list, so later inserts do not change a list that was already returned.
     */
    fun getAllData(): List<Alert> = alerts.values.toList()

    fun getDataById(alertId: Long?): Alert? = alerts[alertId]

    fun insertAllData(list: List<Alert>) = list.forEach { alerts[it.alertId] = it }

    fun insertOrUpdateData(alert: Alert) {
        alerts[alert.alertId] = alert
    }

    fun deleteAllData() = alerts.clear()
}
