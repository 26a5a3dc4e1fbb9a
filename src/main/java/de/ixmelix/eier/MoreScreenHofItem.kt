/*
 * Shows four navigation rows for Hof features. Each click only assigns a different Screen value to
 * s.screen, and none of the rows is conditional, so all four always appear.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class MoreScreenHofItem(private val s: AppState) {
    @Composable operator fun invoke(scope: ColumnScope) {
        NavRow("🤝","Hof-Freigaben","Neue Mitglieder bestätigen & eigene Anfragen", { s.screen = Screen.Admission })
        NavRow("🔧","Wartungsprotokoll","Hühnerklappe, Stallkamera & Ablauf-Erinnerung", { s.screen = Screen.Maintenance })
        NavRow("🧹","Pflegeplan","Wiederkehrende Aufgaben", { s.screen = Screen.Care })
        NavRow("🐣","Brut & Küken","Brutzeiten und Schlupftermine", { s.screen = Screen.Brood })
    }
}
