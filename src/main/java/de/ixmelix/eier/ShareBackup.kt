package de.ixmelix.eier

import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Zips the whole database and hands it to the share sheet as a .zip. */
suspend fun shareBackup(state: AppState) {
    val file = File(state.ctx.cacheDir, "Eifrig-Backup-${LocalDate.now()}.zip")
    // Written on IO and closed by use before sharing, so the sheet receives a complete file.
    withContext(Dispatchers.IO) { writeBackup(file, state) }
    share(state.ctx, file, "application/zip", "Backup speichern")
}
