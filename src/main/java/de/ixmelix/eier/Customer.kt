package de.ixmelix.eier

/** Kunde; [price] ist optional (null = kein eigener Preis). */
data class Customer(
    val id: String = newId(),
    val name: String = "",
    val phone: String = "",
    val note: String = "",
    val price: Double? = null,
)
