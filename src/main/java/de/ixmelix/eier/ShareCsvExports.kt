/*
 * Writes the egg, hen, diary and any extra CSV exports into the cache directory, collects a URI
 * for each file through uriFor, and sends them all in one multi-file share intent; ids are first
 * mapped to place and bird names.
 */
package de.ixmelix.eier

import android.content.Intent
import java.io.File
import java.time.LocalDate

/** Writes every CSV flavour to the cache and hands them to the share sheet together. */
fun shareCsvExports(state: AppState) {
    val hn = state.db.places().associate { it.id to it.name }
    val eggs = File(state.ctx.cacheDir, "Eifrig-Eier-${LocalDate.now()}.csv")
    // Each body starts with a UTF-8 byte order mark so spreadsheet programs detect the encoding.
    eggs.writeText("\uFEFF" + Stats.csv(state.db.everything(), state.prefs.colors,
        state.db.allHens(), hn))
    val hens = File(state.ctx.cacheDir, "Eifrig-Huehner-${LocalDate.now()}.csv")
    hens.writeText("\uFEFF" + birdsCsv(state.db.birdsRaw(), hn))
    val diary = File(state.ctx.cacheDir, "Eifrig-Tagebuch-${LocalDate.now()}.csv")
    val entries = state.db.diaryRaw()
    val bn = state.db.birdsRaw().associate { it.id to it.name }
    diary.writeText("\uFEFF" + diaryCsv(entries, bn))
    val uris = arrayListOf(state.ctx.uriFor(eggs), state.ctx.uriFor(hens),
        state.ctx.uriFor(diary))
    for ((kind, body) in extraCsvs(state.db)) {
        // Stripping a trailing .csv from the kind avoids names ending in .csv.csv.
        val f = File(state.ctx.cacheDir, "Eifrig-${kind.removeSuffix(".csv")}-${LocalDate.now()}.csv")
        f.writeText("\uFEFF" + body)
        uris += state.ctx.uriFor(f)
    }
    // The read-URI grant lets the receiving app open the cached files.
    val send = Intent(Intent.ACTION_SEND_MULTIPLE)
        .setType("text/csv")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    launchShare(state.ctx, send, "CSV teilen")
}
