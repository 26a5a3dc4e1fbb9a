package de.ixmelix.eier

import android.net.Uri

/** Starts a system share chooser; on failure shows a toast and returns false. */
fun launchShare(ctx: android.content.Context, send: android.content.Intent, title: String): Boolean {
    return try {
        // The chooser is shown every time, even if the user picked a default app for this intent.
        ctx.startActivity(shareChooser(ctx, send, title))
        true
    } catch (_: RuntimeException) {
        android.widget.Toast.makeText(ctx, "Teilen ist auf diesem Gerät gerade nicht verfügbar.", android.widget.Toast.LENGTH_LONG).show()
        false
    }
}

/** Keeps only distinct content:// URIs with a non-blank authority that does not belong to this app ([pkg], "[pkg].files" or "[pkg].*"); at most 10. */
fun safeSharedUris(uris: List<Uri>, pkg: String): List<Uri> =
  uris.distinct().filter { u ->
    u.scheme.equals("content", ignoreCase = true) && !u.authority.isNullOrBlank() &&
    // an authority may list several names separated by ';'
    u.authority!!.split(';').none { it == "$pkg.files" || it.startsWith("$pkg.") || it == pkg }
  }.take(10)

/** Wraps [send] in a system chooser; adds NEW_TASK unless [ctx] is or wraps an Activity. */
fun shareChooser(ctx: android.content.Context, send: android.content.Intent, title: String): android.content.Intent =
    android.content.Intent.createChooser(send, title).apply {
        var c = ctx
        val seen = HashSet<android.content.Context>()
        // seen ends the walk if a wrapper chain loops; a null baseContext ends it too.
        while (c is android.content.ContextWrapper && c !is android.app.Activity && seen.add(c))
          c = c.baseContext ?: break
        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (c !is android.app.Activity) addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    }

/** Shares plain text via the system chooser; returns whether it was started. */
fun shareText(ctx: android.content.Context, text: String, title: String): Boolean =
    launchShare(ctx, android.content.Intent(android.content.Intent.ACTION_SEND)
        .setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, text), title)
