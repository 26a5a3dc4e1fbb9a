package de.ixmelix.eier

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rand-zu-Rand-Darstellung: transparente, helle Statusleiste,
        // Navigationsleiste mit den Standard-Scrims.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        // Only on a fresh start: a recreated activity keeps its old intent, and handling it again
        // would import the same share twice.
        if (savedInstanceState == null) {
            handleShare(intent)
        }
        // Wartungsnavigation vormerken, bevor Compose startet.
        MaintenanceNavigation.request(intent)
        setContent {
            EierApp()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleShare(intent)
        // Die App kann bereits laufen: Wartungsnavigation auch hier anfordern.
        MaintenanceNavigation.request(intent)
    }

    // „Teilen → Eier": geteilte Belege importieren und als ausstehend vormerken.
    private fun handleShare(intent: Intent?) {
        intent ?: return
        val action = intent.action
        if (action != Intent.ACTION_SEND && action != "android.intent.action.SEND_MULTIPLE") {
            return
        }
        // SEND uses the single stream extra, falling back to the intent data; SEND_MULTIPLE uses
        // the list. Missing extras become an empty list.
        val streams =
            if (action == Intent.ACTION_SEND) {
                (intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: intent.data)
                    ?.let { listOf(it) }
            } else {
                intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            }
                ?: emptyList()
        // Geteilte URIs anhand des eigenen Paketnamens filtern.
        val uris = streams.safeSharedUris(packageName)
        if (uris.isEmpty()) return
        // Runs in the lifecycle scope, so an import still running is cancelled when the activity
        // is destroyed.
        lifecycle.coroutineScope.launch {
            val context = this@MainActivity
            // Nothing is marked pending on failure; the error appears as a toast.
            runCatching {
                SharedInbox.setPending(
                    BelegImport.importUris(
                        context,
                        Backup.photoDir(context),
                        uris,
                    ),
                )
            }.onFailure {
                Toast
                    .makeText(context, "Import fehlgeschlagen: ${it.message}", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}
