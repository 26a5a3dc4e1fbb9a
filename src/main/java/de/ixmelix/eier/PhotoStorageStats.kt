/*
 * Gets photo-directory statistics from PhotoCompress, returning null instead of throwing when
 * anything fails.
 */
package de.ixmelix.eier

fun AppState.photoStorageStats() =
    runCatching { PhotoCompress.stats(photoDir) }.getOrNull()
