package de.ixmelix.eier

/** App- und Geräte-Version. */
data class AppMeta(
    val versionName: String,
    val versionCode: Int,
    val android: String,
    val sdk: Int,
    val device: String
)
