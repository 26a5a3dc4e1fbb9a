/*
 * Stores the last update-check timestamp in the private "cfg" preferences.
 */
package de.ixmelix.eier

import android.content.Context
import android.content.SharedPreferences

object UpdatePrefs {
    private fun sharedPrefs(context: Context): SharedPreferences = context.getSharedPreferences("cfg", 0)

    /** Zeitpunkt der letzten Prüfung; 0 = nie. */
    fun lastCheck(ctx: Context): Long = sharedPrefs(ctx).getLong("updLastCheck", 0L)
    fun setLastCheck(ctx: Context, millis: Long) {
        // apply() saves asynchronously and reports no write failure.
        sharedPrefs(ctx).edit().putLong("updLastCheck", millis).apply()
    }
}
