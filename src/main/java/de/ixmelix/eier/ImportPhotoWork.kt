/*
 * Runs the given block at once on the calling thread and returns its result.
 */
package de.ixmelix.eier

internal fun <T> importPhotoWork(work: () -> T): T = work()
