/*
 * Returns the analyzer's colors for the photo, or an empty map if loading or analysis fails.
 */
package de.ixmelix.eier

import java.io.File

internal fun suggestColors(file: File, state: AppState): Map<String, Int> {
    val bmp = loadBitmap(file, 800) ?: return emptyMap()
    return runCatching { EggCounter.analyze(state.ctx, bmp).colors }.getOrNull() ?: emptyMap()
}
