/*
 * Wraps the private SharedPreferences file "cfg" in typed properties. Each getter reads the stored
 * value on every access and falls back to a default when the key is unset. Each setter writes
 * through apply(), which updates memory at once and persists in the background. List properties
 * are stored as one newline-joined string. On reading, blank lines are dropped, so an entry that
 * contains a newline comes back as two entries.
 */
package de.ixmelix.eier

import android.content.Context
import android.content.SharedPreferences

class Prefs(ctx: Context) {
        /**
         * Mode 0 is Context.MODE_PRIVATE.
         */
        val p: SharedPreferences = ctx.getSharedPreferences("cfg", 0)
        /**
         * putString with null removes the key, so setting a string property to null makes it read
         * as null again.
         */
        private fun set(key: String, value: String?) { p.edit().putString(key, value).apply() }
        private fun str(key: String): String? = p.getString(key, null)
        var activeHof: String?
            get() = str("hof")
            set(value) = set("hof", value)
        var activeStall: String?
            get() = str("stall")
            set(value) = set("stall", value)
        var localUser: String?
            get() = str("user")
            set(value) = set("user", value)
        /**
         * Reads 21 until a value is set. No range is checked.
         */
        var oldDays: Int
            get() = p.getInt("oldDays", 21)
            set(value) { p.edit().putInt("oldDays", value).apply() }
        // Benutzerdefinierte Farben (eine pro Zeile); gemischt mit den festen Vorschlägen
        var customColors: List<String>
            get() = (str("colors") ?: "").split("\n").filter { it.isNotBlank() }
            set(value) = set("colors", value.joinToString("\n"))
        // Profile, eines pro Zeile
        var profiles: List<String>
            get() = (str("profiles") ?: "").split("\n").filter { it.isNotBlank() }
            set(value) = set("profiles", value.joinToString("\n"))
        /**
         * Puts DEFAULT_COLORS first and the custom colours after them. distinct keeps the first
         * occurrence, so a custom entry equal to a default does not show twice.
         */
        val colors: List<String>
            get() = (DEFAULT_COLORS + customColors).distinct()
        /**
         * Holds a raw string that this class does not parse; it is null when unset.
         */
        var fbJson: String?
            get() = str("fb")
            set(value) = set("fb", value)
        // Erinnerungen: Schalter, standardmäßig an
        var remindEggs: Boolean
            get() = p.getBoolean("remEggs", true)
            set(value) = p.edit().putBoolean("remEggs", value).apply()
        /**
         * The reminder switches read true until the user turns them off.
         */
        var remindCare: Boolean
            get() = p.getBoolean("remCare", true)
            set(value) = p.edit().putBoolean("remCare", value).apply()
        // Uhrzeit der Erinnerung
        var remindHour: Int
            get() = p.getInt("remH", 19)
            set(value) = p.edit().putInt("remH", value).apply()
        /**
         * Together with remindHour this gives a default time of 19:00. Neither value is
         * range-checked.
         */
        var remindMinute: Int
            get() = p.getInt("remM", 0)
            set(value) = p.edit().putInt("remM", value).apply()
        /**
         * Uses its own key and also defaults to true.
         */
        var remindMaintenance: Boolean
            get() = p.getBoolean("remMaintenance", true)
            set(value) = p.edit().putBoolean("remMaintenance", value).apply()
    }
