package de.ixmelix.eier

// Aggregierte Kennzahlen für den Admin-Bereich.
data class AdminStats(
    val users: Int,
    val active7: Int,
    val active30: Int,
    val new7: Int,
    val hofs: Int,
    val activeHofs7: Int,
    val activeHofs30: Int,
    val entries7: Int,
    val entries30: Int,
    val versions: List<Pair<String, Int>>,
    val truncated: Boolean = false,
)
