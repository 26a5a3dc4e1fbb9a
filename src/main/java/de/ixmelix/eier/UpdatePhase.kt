package de.ixmelix.eier

import java.io.File

/** Stand des Update-Ablaufs. */
sealed interface UpdatePhase {
    /** Ruhezustand. */
    data object Idle : UpdatePhase
    /** Download läuft. */
    data class Downloading(val progress: Float) : UpdatePhase
    /** Fehlschlag mit Meldung. */
    data class Failed(val message: String) : UpdatePhase
    /** Installations-Erlaubnis fehlt. */
    data object NeedsPermission : UpdatePhase
    /** APK liegt bereit. */
    data class Ready(val file: File) : UpdatePhase
}
