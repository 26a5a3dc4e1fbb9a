/*
 * Holds one bird record for a hof, with breed, egg traits and plumage, plus the deleted, dirty and
 * photoUploaded flags and an updatedAt timestamp.
 */
package de.ixmelix.eier

import java.time.LocalDate

/**
 * Built with defaults, a Bird gets its id from newId(), the current time as updatedAt, dirty set
 * to true and status "aktiv".
 */
data class Bird(
    val id: String = newId(),
    val hof: String,
    val stall: String = "",
    val name: String = "",
    val breed: String = "",
    val bought: LocalDate? = null,
    val note: String = "",
    val status: String = "aktiv",
    val photo: String? = null,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false,
    val dirty: Boolean = true,
    val photoUploaded: Boolean = false,
    val eggColor: String = "",
    val eggSize: String = "",
    val eggWeight: Int? = null,
    val eggShape: String = "",
    val plumage: String = "",
)
