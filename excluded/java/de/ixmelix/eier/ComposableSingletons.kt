/*
 * Holds fixed composable lambdas for button labels, text and icons, grouped into one nested object
 * per screen file. Each value is created once, when its object is first used, and is then shared
 * by every caller. Lambdas typed with an l0_2 receiver fit only slots expecting that receiver; the
 * others take none.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.c_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import c4.a_2
import Y2.g_2
import y.l0_2

/**
 * Feste Composable-Lambdas der einzelnen Bildschirme, je Datei ein Objekt.
 */
object ComposableSingletons {
    object EntryScreensKt {
        internal val lambda_1: @Composable l0_2.() -> Unit = { Text("📷 Foto aufnehmen") }
        internal val lambda_10: @Composable l0_2.() -> Unit = { Text("Löschen") }
        internal val lambda_11: @Composable l0_2.() -> Unit = { Text("Verwerfen") }
    }
    object CatalogKt {
        internal val lambda_1: @Composable () -> Unit = { Text("Rasse (suchen oder neu eingeben)") }
        /**
         * Passing null as the content description gives accessibility services no label for this
         * icon, unlike lambda_3 below.
         */
        internal val lambda_2: @Composable () -> Unit = { Icon(g_2.q(), null) }
        /**
         * The 18.dp value is fixed here, so every caller gets the same dimension for this icon.
         */
        internal val lambda_3: @Composable () -> Unit = {
            Icon(a_2.u(), "entfernen", c_2.k(Modifier, 18.dp))
        }
    }
    object DiaryKt {
        internal val lambda_1: @Composable () -> Unit = { Text("Alle") }
        internal val lambda_2: @Composable l0_2.() -> Unit = { Text("+ Tagebuch-Eintrag") }
        internal val lambda_3: @Composable () -> Unit = { Text("offen") }
        internal val lambda_4: @Composable () -> Unit = { Text("abgeschlossen") }
        internal val lambda_5: @Composable l0_2.() -> Unit = { Text("📷 Foto") }
        internal val lambda_6: @Composable l0_2.() -> Unit = { Text("\uD83D\uDDBC Galerie") }
        internal val lambda_7: @Composable l0_2.() -> Unit = { Text("Speichern") }
        internal val lambda_8: @Composable l0_2.() -> Unit = { Text("Löschen") }
    }
    object EggIdScreensKt {
        /**
         * The empty body draws nothing, for a slot that must be given content but should stay
         * blank.
         */
        internal val lambda_1: @Composable () -> Unit = { }
        internal val lambda_2: @Composable l0_2.() -> Unit = { Text("Vorschlag übernehmen") }
        internal val lambda_3: @Composable l0_2.() -> Unit = { Text("unbekannt / kein Ei") }
    }
}
