// Stand-in for the fleet backend: the ApiService endpoints that the app's jobs call, each answer computed
// from the state seeded by stubs/backend/seed.json (see StubServer) and from the request.
package com.ixlevio.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

class FleetBackend(seed: File = File("stubs/backend/seed.json")) : StubServer(seed) {
    private val zone = ZoneId.systemDefault()
    private val now = Instant.now().epochSecond
    private val midnight = LocalDate.now(zone).atStartOfDay(zone).toEpochSecond()
    private val statusCodes = mapOf("1" to "completed", "2" to "upcoming", "3" to "overdue")

    private class Point(val time: Long, val litres: Double, val km: Double)

    init {
        resolveTimes(db)

        // Alerts: occurrences of alert types, filtered by the request, newest first.
        route("POST", "v5/alerts") { r, _ ->
            val b = r.obj()
            val filters = b.getAsJsonObject("selectedFilters") ?: JsonObject()
            val day = b.long("selectedDate")?.let { day(if (it > 100_000_000_000) it / 1000 else it) }
            val alertId = b.long("alertId")
            val list = rows("alerts").filter { a ->
                val t = a.long("alertTime")!!
                (day == null || day(t) == day) && (alertId == null || a.long("alert_id") == alertId) && filters.entrySet().all { (k, v) ->
                    when {
                        v.isJsonNull -> true
                        k == "start_time" -> t >= v.asLong
                        k == "end_time" -> t <= v.asLong
                        // A driver matches the alerts of the vehicles he drives.
                        k == "driver_ids" -> rows("drivers").any { key(it["id"]) in ids(v) && key(a["truck_id"]) in ids(it["vehicle_ids"]) }
                        else -> ids(v).isEmpty() || ids(a[if (k == "vehicle_ids") "truck_id" else k]).any { it in ids(v) }
                    }
                }
            }.sortedByDescending { it.long("alertTime") }
            page(list, b["pageStart"].asInt, b["pageEnd"].asInt).map { a ->
                val vehicle = tree(mapOf("alertLabel" to "Vehicle", "alertValue" to vehicleNumber(a.long("truck_id"))))
                mapOf("alertTime" to a["alertTime"], "alertDetail" to JsonArray().apply { add(vehicle); addAll(a.getAsJsonArray("alertDetail")) })
            }
        }
        route("GET", "v5/alerts/reports") { _, _ ->
            mapOf("alertList" to rows("alert_types").mapNotNull { t ->
                rows("alerts").filter { it.long("alert_id") == t.long("alertId") }.maxOfOrNull { it.long("alertTime")!! }
                    ?.let { mapOf("alertId" to t["alertId"], "alertName" to t["alertName"], "latestAlertEpoch" to it) }
            })
        }
        route("GET", "v5/alerts/filters/{id}") { _, p ->
            findBy("alert_types", "alertId", p["id"])
            val options = listOf(
                Triple("Today", midnight, now), Triple("Yesterday", midnight - DAY, midnight - 1),
                Triple("Last 7 days", now - 7 * DAY, now), Triple("Last 30 days", now - 30 * DAY, now), Triple("Custom", null, null),
            ).map { (key, from, to) -> mapOf("key" to key, "startTime" to from, "endTime" to to) }
            val vehicles = mapOf("displayName" to "Vehicles", "autoCompleteId" to "vehicles", "filteringId" to "vehicle_ids", "isMultiSelect" to true)
            val drivers = mapOf("displayName" to "Drivers", "autoCompleteId" to "drivers", "filteringId" to "driver_ids", "isMultiSelect" to true)
            mapOf("filterData" to mapOf("dateTimeRange" to mapOf("dataOptions" to options, "maxInterval" to 30), "vehicleFilter" to vehicles, "otherFilters" to listOf(drivers)))
        }
        route("POST", "v5/alerts/auto_complete/{id}") { r, p ->
            val conditions = r.obj().entrySet().associate { (k, v) -> k to ids(v) }
            mapOf("filterDataList" to entities(p.getValue("id"), conditions).map { mapOf("filterId" to it["id"], "displayName" to label(it)) })
        }

        // Topic groups (alert subscriptions).
        route("POST", "v5/topic_groups") { r, _ ->
            val b = r.obj()
            val alertIds = ids(b["alertIds"])
            val list = rows("subscriptions").filter { alertIds.isEmpty() || key(alertType(it.str("alertKind"))["alertId"]) in alertIds }
                .sortedByDescending { it.long("id") }
            mapOf("subscriptionList" to page(list, b["pageStart"].asInt, b["pageEnd"].asInt).map(::summary), "totalSubscriptionCount" to list.size)
        }
        route("GET", "v5/topic_groups/filters_data") { _, _ ->
            mapOf("alertFilterDataList" to rows("alert_types").map { pick(it, "alertId", "alertKind", "alertName") })
        }
        route("GET", "v5/topic_groups/new") { r, _ -> form(findBy("alert_types", "alertId", r.q("alert_type_id")), null) }
        route("GET", "v5/topic_groups/edit") { r, _ ->
            val s = find("subscriptions", r.q("id")?.toLongOrNull() ?: 0)
            form(alertType(s.str("alertKind")), s)
        }
        route("POST", "v5/topic_groups/create") { r, _ -> saved(r.obj(), create = true) }
        route("PUT", "v5/topic_groups/update") { r, _ -> saved(r.obj(), create = false) }
        route("DELETE", "v5/topic_groups/{id}") { _, p ->
            table("subscriptions").remove(find("subscriptions", p.id()))
            mapOf("message" to "Subscription deleted")
        }
        route("POST", "v5/auto_complete_entity") { r, _ ->
            val conditions = r.query.filterKeys { it.startsWith("conditions[") }
                .map { (k, v) -> k.removePrefix("conditions[").removeSuffix("]") to v.flatMap { it.trim('[', ']').split(',') }.map { key(it.trim()) }.filter { it.isNotEmpty() }.toSet() }
                .toMap()
            mapOf("entityResultList" to entities(r.q("entity_name") ?: "", conditions, r.q("search")).map { mapOf("entityId" to it["id"], "entityName" to label(it)) })
        }

        // Vehicles, devices and icons.
        route("GET", "v5/trucks/{id}") { _, p -> pick(vehicle(p), "id", "displayNumber", "iconKind", "vehiclePermissions") }
        route("GET", "v5/trucks/{id}/device_details") { _, p ->
            val v = vehicle(p)
            val device = v.getAsJsonObject("device")?.deepCopy() ?: throw StubError(404, "Vehicle ${p["id"]} has no device")
            mapOf("data" to device.apply { add("displayNumber", v["displayNumber"]); add("odometerReading", v["odometer"]) })
        }
        route("GET", "v5/users/trucks/icons") { _, _ -> mapOf("icons" to rows("vehicle_icons").map(::icon)) }
        route("PUT", "v5/trucks/{id}/icon") { r, p -> setIcon(listOf(vehicle(p)), r) }
        route("PUT", "v5/users/trucks/icon") { r, _ -> setIcon(rows("vehicles"), r) }
        route("PUT", "v5/users/trucks/{id}/display_number") { r, p ->
            vehicle(p).add("displayNumber", r.obj()["displayNumber"])
            mapOf("message" to "Display number updated")
        }
        route("GET", "v2/vehicles") { r, _ ->
            val ids = r.query["ids[]"].orEmpty().toSet()
            rows("vehicles").filter { ids.isEmpty() || key(it["id"]) in ids }.map(::core)
        }
        route("GET", "v2/vehicle/{id}") { _, p -> core(vehicle(p)) }

        // Sensors and fuel.
        route("GET", "v5/trucks/{id}/current_sensor_values") { _, p -> mapOf("data" to sensors(vehicle(p))) }
        route("GET", "v5/vehicles/current_sensors_data") { r, _ ->
            val ids = r.query["filters[truck_ids][]"].orEmpty().toSet()
            mapOf("data" to rows("vehicles").filter { ids.isEmpty() || key(it["id"]) in ids }.take(r.qInt("limit", Int.MAX_VALUE))
                .map { mapOf("truck_id" to it["id"], "vehicle_number" to it["vehicle_number"], "sensors" to sensors(it)) })
        }
        route("POST", "v5/vehicles/fuel_tank_configurations/create") { r, _ ->
            val b = r.obj()
            val v = find("vehicles", b.long("vehicle_id") ?: 0)
            v.add("fuel_capacity", b["capacity"])
            mapOf("data" to mapOf("fuel_sensor_data" to sensors(v)["fuel"]))
        }
        route("POST", "v5/fuel_graph_data") { r, _ -> fuelGraph(r.obj()) }

        // Maintenance.
        route("GET", "v5/vehicle_service/reminders/count") { r, _ ->
            val counts = reminders(r).groupingBy { it.str("status") }.eachCount()
            mapOf("all" to counts.values.sum()) + statusCodes.values.associateWith { counts[it] ?: 0 }
        }
        route("GET", "v5/vehicle_service/reminders") { r, _ ->
            val status = r.q("status")?.let { statusCodes[it] ?: "" }
            val schedule = r.q("schedule_id")
            page(reminders(r).filter { (status == null || it.str("status") == status) && (schedule == null || key(it["service_schedule_id"]) == schedule) }, r)
        }
        route("GET", "v5/vehicle_service/reminders/{id}") { _, p -> find("service_reminders", p.id()).also { it.addProperty("status", status(it)) } }
        route("GET", "v5/vehicle_service/expired_vehicles_count") { _, _ ->
            mapOf("count" to rows("vehicles").count { (it.getAsJsonObject("device")?.long("subscriptionExpiresTs") ?: Long.MAX_VALUE) < now })
        }
        route("GET", "v5/vehicle_service/tasks") { r, _ -> page(rows("service_tasks"), r) }
        route("GET", "v5/vehicle_service/schedules") { r, _ -> page(rows("service_schedules").filter { matches(r, it, "task_ids") }, r) }
        route("GET", "v5/vehicle_service/schedules/{id}") { _, p -> find("service_schedules", p.id()) }
        route("POST", "v5/vehicle_service/schedules") { r, _ ->
            val s = r.obj().deepCopy().apply { addProperty("id", nextId("service_schedules")) }
            find("vehicles", s.long("truck_id") ?: 0)
            s.also { table("service_schedules").add(it) }
        }
        route("PUT", "v5/vehicle_service/schedules/{id}") { r, p ->
            val s = find("service_schedules", p.id())
            find("vehicles", r.obj().long("truck_id") ?: s.long("truck_id") ?: 0)
            r.obj().entrySet().filter { it.key != "id" }.forEach { (k, v) -> s.add(k, v) }
            // The schedule's open reminders follow it; completed ones keep what was done.
            rows("service_reminders").filter { it.long("service_schedule_id") == s.long("id") && !it.has("service_record") }.forEach {
                it.add("title", s["title"]); it.add("truck_id", s["truck_id"]); it.add("service_task_ids", s["task_ids"])
            }
            s
        }
        route("DELETE", "v5/vehicle_service/records/{id}") { _, p ->
            val id = p.id()
            val reminder = rows("service_reminders").firstOrNull { it.getAsJsonObject("service_record")?.long("id") == id }
                ?: throw StubError(404, "Service record $id not found")
            table("service_reminders").remove(reminder)
            mapOf("message" to "Service record deleted")
        }

        // Account, app and dashboard.
        route("POST", "v5/legal/consent") { _, _ ->
            table("consents").add(tree(mapOf("id" to nextId("consents"), "accepted_at" to Instant.now().epochSecond)))
            mapOf("message" to "Consent recorded")
        }
        route("GET", "v2/version_info") { r, _ ->
            val v = db.getAsJsonObject("version_info")
            val current = r.qInt("current_version", 0)
            val latest = v["latest_version"].asInt
            mapOf("nextVersion" to latest, "updateAvailable" to (current < latest), "forceUpdate" to (current < v["min_supported_version"].asInt))
        }
        route("GET", "v2/permissions") { _, _ -> db["permissions"] }
        route("GET", "v2/permissions/navbar") { _, _ -> db["navbar_permissions"] }
        route("GET", "v5/users/feature_gates") { _, _ -> db["feature_gates"] }
        route("GET", "v2/fuel_prices") { _, _ -> db["fuel_prices"] }
        route("GET", "v2/all_resources") { _, _ -> mapOf("vehicles" to rows("vehicles").map(::core), "drivers" to table("drivers"), "users" to table("users")) }
        route("GET", "v2/dashboard_cards/dynamic_cards") { _, _ ->
            val cards = mapOf(
                "tracked_vehicles" to rows("vehicles").count { it["is_tracked"]?.asBoolean == true },
                "alerts_today" to rows("alerts").count { day(it.long("alertTime")!!) == LocalDate.now(zone) },
                "overdue_reminders" to rows("service_reminders").count { status(it) == "overdue" },
            )
            mapOf("cards" to cards.map { (k, v) -> mapOf("key" to k, "value" to v) })
        }
        route("GET", "v2/expense_engine/payments/{id}/check_progress") { _, p ->
            rows("payments").firstOrNull { it.str("request_id") == p["id"] } ?: throw StubError(404, "Payment ${p["id"]} not found")
        }

        // Documents' entity forms; registered last so the fixed v5 routes above match first.
        route("POST", "v5/{entity}") { r, p ->
            val name = mapOf("company" to "companies", "driver" to "drivers", "user" to "users", "vehicle" to "vehicles")[p["entity"]]
                ?: throw StubError(404, "no endpoint POST /v5/${p["entity"]}")
            val e = r.obj().deepCopy().apply { addProperty("id", nextId(name)); remove("password"); remove("confirm_password") }
            when (name) {
                "users" -> e.addProperty("active", true)
                "vehicles" -> e.run {
                    add("vehicle_number", get("name")); add("displayNumber", get("name")); add("iconKind", remove("icon_kind"))
                    addProperty("vehiclePermissions", 3); addProperty("is_tracked", false); addProperty("has_fastag", false)
                }
            }
            table(name).add(e)
            mapOf("id" to e["id"], "value_point_1" to e["name"])
        }
    }

    private fun rows(name: String) = table(name).map { it.asJsonObject }

    private fun JsonObject.long(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asLong

    private fun JsonObject.str(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString

    private fun Map<String, String>.id() = getValue("id").toLongOrNull() ?: throw StubError(404, "Unknown id ${get("id")}")

    private fun tree(map: Map<String, Any?>): JsonObject = gson.toJsonTree(map).asJsonObject

    private fun pick(o: JsonObject, vararg keys: String) = JsonObject().apply { keys.forEach { k -> o[k]?.let { add(k, it) } } }

    /** An id as text; 2 and 2.0 are the same id (Gson reads the app's untyped numbers as doubles). */
    private fun key(e: Any?): String = when {
        e is JsonElement && e.isJsonPrimitive -> key(e.asString)
        else -> e.toString().toDoubleOrNull()?.takeIf { it % 1.0 == 0.0 }?.toLong()?.toString() ?: e.toString()
    }

    private fun ids(e: JsonElement?): Set<String> = when {
        e == null || e.isJsonNull -> emptySet()
        e.isJsonArray -> e.asJsonArray.map(::key).toSet()
        else -> setOf(key(e))
    }

    private fun <T> page(list: List<T>, start: Int, end: Int) = list.drop(start).take(maxOf(0, end - start))

    private fun <T> page(list: List<T>, r: StubRequest) = page(list, r.qInt("start_index", 0), r.qInt("end_index", Int.MAX_VALUE))

    private fun day(epochSecond: Long) = Instant.ofEpochSecond(epochSecond).atZone(zone).toLocalDate()

    private fun findBy(name: String, field: String, value: String?) =
        rows(name).firstOrNull { key(it[field]) == value } ?: throw StubError(404, "$name $value not found")

    private fun vehicle(p: Map<String, String>) = find("vehicles", p.id())

    private fun vehicleNumber(id: Long?) = rows("vehicles").firstOrNull { it.long("id") == id }?.str("vehicle_number")

    private fun core(v: JsonObject) = v.deepCopy().apply { listOf("device", "sensors", "fuel_tanks").forEach { remove(it) } }

    private fun icon(i: JsonObject) = mapOf("iconKind" to i["iconKind"], "serviceUrl" to baseUrl + i.str("serviceUrl"))

    private fun label(e: JsonObject) = (e.str("vehicle_number") ?: e.str("name")).orEmpty()

    /** Turns every `x_rel` seed key into `x`: seconds from today's midnight, times of today capped at now. */
    private fun resolveTimes(e: JsonElement) {
        if (e.isJsonArray) e.asJsonArray.forEach(::resolveTimes)
        if (!e.isJsonObject) return
        val o = e.asJsonObject
        o.entrySet().toList().forEach { (k, v) ->
            if (!k.endsWith("_rel")) return@forEach resolveTimes(v)
            val t = midnight + v.asLong
            o.remove(k)
            if (k == "due_date_rel") o.addProperty("due_date", day(t).toString())
            else o.addProperty(k.removeSuffix("_rel"), if (v.asLong in 0 until DAY) minOf(t, now) else t)
        }
    }

    /** The named list that pickers and auto-complete read, narrowed by [conditions] on the fields the records have. */
    private fun entities(name: String, conditions: Map<String, Set<String>>, search: String? = null): List<JsonObject> {
        val list = when (name) {
            "vehicles", "drivers", "geofences", "companies", "users" -> rows(name)
            "active_users" -> rows("users").filter { it["active"]?.asBoolean == true }
            else -> throw StubError(404, "No entity list $name")
        }
        return list.filter { e ->
            conditions.all { (k, v) -> v.isEmpty() || !e.has(k) || ids(e[k]).any { it in v } } &&
                (search.isNullOrBlank() || label(e).contains(search, true))
        }
    }

    private fun alertType(kind: String?) = rows("alert_types").firstOrNull { it.str("alertKind") == kind } ?: throw StubError(404, "Unknown alert type $kind")

    private fun fields(type: JsonObject): List<JsonObject> = type.getAsJsonArray("alertConfig").map { it.asJsonObject }
        .flatMap { f -> listOf(f) + (f.getAsJsonArray("options")?.map { it.asJsonObject } ?: emptyList()) }

    /** A subscription as its list card shows it: what it watches and the settings in words. */
    private fun summary(s: JsonObject): Map<String, Any?> {
        val type = alertType(s.str("alertKind"))
        val params = s.getAsJsonObject("subscriptionParams") ?: JsonObject()
        val details = fields(type).filter { params.has(it.str("fieldKey")) }.joinToString(", ") { f ->
            val v = params[f.str("fieldKey")]
            val text = f.str("autoCompleteId")?.let { src -> entities(src, emptyMap()).filter { key(it["id"]) in ids(v) }.joinToString { label(it) } }
            "${f.str("displayName")}: ${text ?: ids(v).joinToString()}"
        }
        val topic = mapOf("entityType" to fields(type).firstOrNull { it.str("fieldKey") == "vehicle_ids" }?.str("displayName"), "entityCount" to (s.getAsJsonArray("tagList")?.size() ?: 0))
        return mapOf("subscriptionId" to s["id"], "alertName" to type["alertName"], "alertKind" to s["alertKind"], "alertNotificationTopic" to topic, "alertDetails" to details)
    }

    /** The alert type's form, filled with [s]'s values when it is being edited. */
    private fun form(type: JsonObject, s: JsonObject?): Any {
        val config = type.getAsJsonArray("alertConfig").deepCopy()
        fun fill(f: JsonObject) {
            val k = f.str("fieldKey")
            (if (k == "vehicle_ids") s?.get("tagList") else s?.getAsJsonObject("subscriptionParams")?.get(k))?.let { f.add("fieldValue", it) }
            f.getAsJsonArray("options")?.forEach { fill(it.asJsonObject) }
            // A single-choice picker gets its choices with the form, so the chosen one can be named.
            if (f["multipleAllowed"]?.asBoolean == false) f.add("optionValues", gson.toJsonTree(entities(f.str("autoCompleteId")!!, emptyMap()).map { mapOf("entityId" to it["id"], "entityName" to label(it)) }))
        }
        config.forEach { fill(it.asJsonObject) }
        // A new subscription has no recipients yet, so the app starts it with its defaults.
        return mapOf("subscriptionData" to mapOf("alertConfig" to config, "subscriptionNotification" to s?.get("subscriptionNotification")))
    }

    /** Creates or updates each subscription of the body; deleted and unselected recipients are dropped, new ones get ids. */
    private fun saved(body: JsonObject, create: Boolean): Any {
        val ids = body.getAsJsonArray("subscriptions").map { it.asJsonObject }.map { b ->
            alertType(b.str("alertKind"))
            val s = if (create) JsonObject().also { it.addProperty("id", nextId("subscriptions")); table("subscriptions").add(it) } else find("subscriptions", b.long("id") ?: 0)
            s.add("alertKind", b["alertKind"])
            s.add("tagList", b["tagList"] ?: JsonArray())
            s.add("subscriptionParams", b["subscriptionParams"] ?: JsonObject())
            val recipients = b.getAsJsonArray("subscriptionNotification")?.map { it.asJsonObject }.orEmpty()
                .filter { it["isDeleted"]?.asBoolean != true && it["isDisabled"]?.asBoolean != true }
            var next = rows("subscriptions").flatMap { it.getAsJsonArray("subscriptionNotification")?.toList().orEmpty() }.maxOfOrNull { it.asJsonObject.long("id") ?: 0 } ?: 0
            recipients.forEach { if (it.long("id") == null) it.addProperty("id", ++next) }
            s.add("subscriptionNotification", JsonArray().apply { recipients.forEach(::add) })
            s["id"]
        }
        return mapOf("message" to if (create) "Subscription created" else "Subscription updated", "ids" to ids)
    }

    private fun setIcon(vehicles: List<JsonObject>, r: StubRequest): Any {
        val kind = r.obj().str("iconKind")
        val icon = rows("vehicle_icons").firstOrNull { it.str("iconKind") == kind } ?: throw StubError(404, "Unknown icon $kind")
        vehicles.forEach { it.addProperty("iconKind", kind) }
        return mapOf("message" to "Icon updated", "updated" to vehicles.size) + icon(icon)
    }

    private fun points(tank: JsonObject) = tank.getAsJsonArray("points").map { it.asJsonArray }
        .map { Point(now - it[0].asLong * 3600, it[1].asDouble, it[2].asDouble) }.sortedBy { it.time }

    /** Live readings by sensor id; "fuel" is the litres now in all tanks. */
    private fun sensors(v: JsonObject): JsonObject = (v.getAsJsonObject("sensors")?.deepCopy() ?: JsonObject()).apply {
        val tanks = v.getAsJsonArray("fuel_tanks")?.map { points(it.asJsonObject).last().litres }
        if (tanks != null || v.has("fuel_capacity")) {
            add("fuel", tree(mapOf("sensor_id" to "fuel", "value" to tanks?.sum()?.toString(), "capacity" to v["fuel_capacity"], "is_summarized" to false)))
        }
    }

    /** Fuel over the request's range, one graph point per interval: level at its end, litres used and added in it. */
    private fun fuelGraph(b: JsonObject): Any {
        val v = find("vehicles", b.long("truck_id") ?: 0)
        val tanks = v.getAsJsonArray("fuel_tanks")?.map { it.asJsonObject }.orEmpty()
        val tank = b.long("fuel_tank_id")?.let { id -> tanks.firstOrNull { it.long("id") == id } ?: throw StubError(404, "Fuel tank $id not found") }
            ?: tanks.firstOrNull() ?: throw StubError(404, "Vehicle ${v["id"]} has no fuel tank")
        val from = b.long("start_time")!!
        val step = 60 * maxOf(1, b.long("interval_in_minutes") ?: 60)
        val all = points(tank)
        val pts = all.filter { it.time in from..b.long("end_time")!! }
        // Changes are measured from the last reading before the range, so a refuel at its start counts.
        val base = all.lastOrNull { it.time < from } ?: pts.firstOrNull()
        val change = pts.indices.map { pts[it].litres - (if (it == 0) base!! else pts[it - 1]).litres }
        val graph = pts.indices.groupBy { (pts[it].time - from) / step }.map { (n, idx) ->
            mapOf("time" to from + n * step, "fuel" to pts[idx.last()].litres,
                "consumed" to idx.sumOf { maxOf(-change[it], 0.0) }, "refuel" to idx.sumOf { maxOf(change[it], 0.0) })
        }
        val used = change.sumOf { maxOf(-it, 0.0) }
        val distance = if (pts.isEmpty()) 0.0 else pts.last().km - base!!.km
        return mapOf(
            "vehicle_number" to v["vehicle_number"], "distance" to distance, "total_fuel" to used,
            "average_fuel" to if (used > 0) Math.round(distance / used * 100) / 100.0 else null,
            "tank_level" to pts.lastOrNull()?.litres, "fuel_tanks" to tanks.map { pick(it, "id", "name") }, "graph" to graph,
        )
    }

    /** A reminder is completed once it has a service record, overdue past its date or odometer, else upcoming. */
    private fun status(m: JsonObject): String {
        val odometer = rows("vehicles").firstOrNull { it.long("id") == m.long("truck_id") }?.long("odometer") ?: 0
        return when {
            m["service_record"]?.isJsonObject == true -> "completed"
            m.str("due_date")?.let { LocalDate.parse(it) < LocalDate.now(zone) } == true || (m.long("due_odometer") ?: Long.MAX_VALUE) <= odometer -> "overdue"
            else -> "upcoming"
        }
    }

    private fun reminders(r: StubRequest) = rows("service_reminders").onEach { it.addProperty("status", status(it)) }
        .filter { matches(r, it, "service_task_ids") }.sortedBy { it.str("due_date") }

    /** The maintenance list filters: text in the title or vehicle number, vehicle ids, task ids. */
    private fun matches(r: StubRequest, o: JsonObject, taskField: String): Boolean {
        val text = r.q("title_or_vehicle_number")
        val trucks = r.query["truck_ids[]"].orEmpty()
        val tasks = r.query["task_ids[]"].orEmpty()
        return (text.isNullOrBlank() || listOfNotNull(o.str("title"), vehicleNumber(o.long("truck_id"))).any { it.contains(text, true) }) &&
            (trucks.isEmpty() || key(o["truck_id"]) in trucks) && (tasks.isEmpty() || ids(o[taskField]).any { it in tasks })
    }

    companion object {
        private const val DAY = 86400L
    }
}
