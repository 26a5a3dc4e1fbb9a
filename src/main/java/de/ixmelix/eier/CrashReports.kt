package de.ixmelix.eier

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Opt-in crash reports via Firebase Crashlytics.
 */
object CrashReports {
    private const val KEY = "crashConsent"
    private const val ASKED = "crashConsentAsked"

    /** Robolectric runs without Firebase. */
    private val robolectric: Boolean get() = Build.FINGERPRINT == "robolectric"

    /** Lets tests ask for consent under Robolectric. */
    @Volatile
    var askInTests = false

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("cfg", Context.MODE_PRIVATE)

    /** True once a consent choice was saved (always true under Robolectric unless [askInTests]). */
    fun asked(ctx: Context): Boolean =
        prefs(ctx).getBoolean(ASKED, false) || (robolectric && !askInTests)

    fun enabled(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY, false)

    /** Sets up Firebase if needed and applies the stored consent to Crashlytics. */
    fun init(ctx: Context) {
        if (robolectric) return
        // A missing asset, bad JSON or a Firebase error is logged, never thrown.
        runCatching {
            // Only initializes when no default app exists, so repeated init calls reuse it.
            if (FirebaseApp.getApps(ctx).none { it.name == FirebaseApp.DEFAULT_APP_NAME }) {
                fun read(stream: java.io.InputStream) =
                    stream.bufferedReader().use { it.readText() }
                // Cached configuration first, else the bundled google-services.json
                val json = prefs(ctx).getString("fb", null)
                    ?: read(ctx.assets.open("google-services.json"))
                val app = FirebaseApp.initializeApp(ctx, Cloud.parseOptions(json, ctx.packageName))
                AppCheckSetup.install(app)
            }
            FirebaseCrashlytics.getInstance().apply {
                val enabled = enabled(ctx)
                setCrashlyticsCollectionEnabled(enabled)
                // Without consent, reports already queued are discarded too.
                if (!enabled) deleteUnsentReports()
            }
        }.onFailure {
            // Only the exception class name is logged.
            Log.e("Eifrig", "Absturzberichte nicht verfügbar: ${it.javaClass.simpleName}")
        }
    }

    fun setEnabled(ctx: Context, on: Boolean) {
        // ASKED is saved with any choice, so asked() returns true afterwards.
        prefs(ctx).edit().putBoolean(KEY, on).putBoolean(ASKED, true).apply()
        // The choice is still stored under Robolectric; only Crashlytics is skipped.
        if (robolectric) return
        // Failures here are ignored without logging.
        runCatching {
            FirebaseCrashlytics.getInstance().apply {
                setCrashlyticsCollectionEnabled(on)
                if (!on) deleteUnsentReports()
            }
        }
    }
}
