package de.ixmelix.eier

import java.io.File

/** Writes the whole-database backup archive into [file]. */
fun writeBackup(file: File, state: AppState) =
    file.outputStream().use { Backup.export(state.ctx, state.db, state.prefs, it) }
