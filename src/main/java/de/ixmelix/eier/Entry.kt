/*
 * Holds one dated egg record with counts per colour, which count sums. It also carries an optional
 * photo, note, user, hof, stall and sync flags.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class Entry(
    val uuid: String = newId(),
    val date: LocalDate,
    val colors: Map<String, Int>,
    val photo: String? = null,
    val note: String = "",
    val user: String = "",
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false,
    val dirty: Boolean = true,
    val photoUploaded: Boolean = false,
    val hof: String = "LOCAL",
    val stall: String = ""
) { val count get() = colors.values.sum() }
