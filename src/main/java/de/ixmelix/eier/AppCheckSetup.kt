package de.ixmelix.eier

import android.os.Build
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

/**
 * Registriert den Play-Integrity-Provider von App Check.
 *
 * Unter Robolectric ist `Build.FINGERPRINT == "robolectric"`; dort wird die
 * Einrichtung übersprungen.
 */
object AppCheckSetup {
    /**
     * Installiert App Check (nicht unter Robolectric).
     * Fehler werden nur geloggt, die App läuft trotzdem weiter.
     */
    fun install(app: FirebaseApp) {
        // Unter Robolectric ist FINGERPRINT "robolectric": App Check im
        // JVM-Test nicht initialisieren.
        if (Build.FINGERPRINT == "robolectric") return
        // Fehler beim Einrichten werden geloggt statt geworfen.
        runCatching {
            // Any exception here is caught. Only its class name is logged, so startup continues
            // without App Check and the exception message is never written to the log.
            FirebaseAppCheck.getInstance(app).installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance(),
            )
        }.onFailure { e ->
            Log.e("Eifrig", "App Check nicht verfügbar: ${e::class.java.simpleName}")
        }
    }
}
