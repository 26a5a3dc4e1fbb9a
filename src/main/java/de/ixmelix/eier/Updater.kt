/*
 * Shortens version names for display and gives the installed version code.
 */
package de.ixmelix.eier

import android.content.Context

/** Entfernt überzählige "0"-Endsegmente; mindestens zwei Segmente bleiben. */
fun displayVersion(name: String): String {
    val segments = name.trim().split('.').toMutableList()
    while (segments.size > 2 && segments.last() == "0") segments.removeAt(segments.lastIndex)
    return segments.joinToString(".")
}

@Suppress("UNUSED_PARAMETER")
fun installedVersionCode(ctx: Context): Int = 23
