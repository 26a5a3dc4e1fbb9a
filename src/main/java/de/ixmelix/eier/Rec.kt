/*
 * Record with an id, hof, kind and JSON payload string; new instances take the current time and
 * are marked dirty.
 */
package de.ixmelix.eier

import org.json.JSONObject

/**
 * j parses data anew on every access and throws JSONException if data isn't a JSON object.
 */
data class Rec(
    val id: String, val hof: String, val kind: String, val data: String,
    val updatedAt: Long = System.currentTimeMillis(), val deleted: Boolean = false, val dirty: Boolean = true,
) { val j: JSONObject get() = JSONObject(data) }
