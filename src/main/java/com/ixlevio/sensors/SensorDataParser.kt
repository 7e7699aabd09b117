/*
 * Turns a JSON object keyed by sensor id into one SensorData per key, in the order keys() yields
 * them.
 */
package com.ixlevio.sensors

import com.ixlevio.sensor.model.SensorData
import org.json.JSONObject

object SensorDataParser {
    /** Each key of [json] is a sensor id; its value is either a reading or an object with `value` and `is_summarized`. */
    fun parse(json: JSONObject): ArrayList<SensorData> {
        val sensors = ArrayList<SensorData>()
        json.keys().forEach { id ->
            val reading = json.optJSONObject(id)
            // optJSONObject returns null for a non-object value, so {"7": 12.5} gives value "12.5"
            // and a null flag. A non-boolean is_summarized also gives a null flag.
            sensors += if (reading == null) {
                SensorData(id, json.opt(id)?.toString())
            } else {
                SensorData(id, reading.opt("value")?.toString(), reading.opt("is_summarized") as? Boolean)
            }
        }
        return sensors
    }
}
