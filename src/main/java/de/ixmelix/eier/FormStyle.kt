package de.ixmelix.eier

import androidx.compose.ui.unit.dp

/** Kleines gemeinsames Form-Vokabular: Touch-Ziel-Mindestmaß und gleichmäßige Abstände. */
object FormStyle {
    /** Mindest-Touchfläche für Tap-Ziele. */
    val touch = 48.dp

    /** Gleichmäßiger Abstand zwischen Form-Feldern. */
    val spacing = 12.dp
}
