/*
 * Copies one scanned page from its image URI into the photo directory under name on the IO
 * dispatcher, then processes the copy as a JPEG receipt.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//-- SCANNER ----------------------------

internal suspend fun belegeScanCoroutine(name: String, state: AppState,
                                        page: GmsDocumentScanningResult.Page,
                                        busy: MutableState<Boolean>,
                                        hof: Place?,
                                        reviewState: MutableState<Beleg?>) {
    withContext(Dispatchers.IO) {
        PhotoCompress.importUri(state.ctx, page.imageUri,
            java.io.File(state.photoDir, name), true)
    }
    // Called only after withContext returns, so the copy is written before processing starts.
    process(state, busy, hof, reviewState, name,
        "image/jpeg")
}
