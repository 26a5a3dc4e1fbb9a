/*
 * Holds one place record; by default it is owned, not deleted, marked dirty and stamped with the
 * creation time.
 */
package de.ixmelix.eier

data class Place(
    val id: String,
    val kind: String,
    val name: String,
    val parent: String = "",
    val owner: Boolean = true,
    val deleted: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis(),
    val dirty: Boolean = true
)
