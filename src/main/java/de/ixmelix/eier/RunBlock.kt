/*
 * Runs the given suspending block directly in the caller's coroutine and adds nothing else.
 */
package de.ixmelix.eier

suspend fun runBlock(block: suspend () -> Unit) = block()
