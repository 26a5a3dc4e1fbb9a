package de.ixmelix.eier

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * at and updatedAt default to separate clock reads, so they can differ slightly; a new entry
 * starts with dirty true and photoUploaded false.
 */
data class DiaryEntry(
    val id: String = newId(),

    val hof: String,
    val bird: String,

    val at: Long = System.currentTimeMillis(),  // epoch milliseconds
    val cat: String = "Notiz",
    val text: String = "",
    val photos: List<String> = emptyList(),
    val user: String = "",

    val open: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis() ,
    val deleted: Boolean = false,

    val dirty: Boolean = true,
    val photoUploaded: Boolean = false,
) {
         /**
          * Recomputed on each read from at in the JVM's current default zone, so the shown time
          * changes if that zone changes.
          */
         val time: LocalDateTime get() = LocalDateTime.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault())
}
