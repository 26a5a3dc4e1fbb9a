package de.ixmelix.eier

import androidx.compose.runtime.MutableState

// Reports progress to the supplied state so the Einstellungen screen can show "verkleinere n / N".
fun shrinkExistingPhotos(
    state: AppState,
    progress: MutableState<String?>,
): Pair<Long, Long> =
    PhotoCompress.shrinkExisting(state.photoDir) { done, total ->
        progress.value = "Verkleinere $done / $total …"
    }
