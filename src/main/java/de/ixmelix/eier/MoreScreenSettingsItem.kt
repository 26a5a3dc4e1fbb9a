/*
 * Lists the settings and account rows; most set s.screen, while the share row calls shareApp with
 * s.ctx instead.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class MoreScreenSettingsItem(private val s: AppState) {
    @Composable operator fun invoke(scope: ColumnScope) {
        NavRow("⚙️","Einstellungen","Hof, Ställe, Erinnerungen, Konto", { s.screen = Screen.Settings })
        NavRow("📲","App teilen","Eifrig an Freunde weitergeben", { shareApp(s.ctx) })
        NavRow("🐞","Fehler melden","Problem beschreiben, optional mit Screenshot", { s.screen = Screen.BugReport })
        NavRow("🔒","Datenschutz & Konto löschen","Absturzberichte, Datenschutzerklärung, Konto löschen", { s.screen = Screen.Settings })
        // Admin area, only shown to users with an admin role
        if (s.adminRole != AdminRole.NONE) {
            NavRow("🛡️","Admin-Bereich","Nutzung, App-Versionen & Fehlermeldungen", { s.screen = Screen.Admin })
        }
        // This row appears only while s.online is true and passes null where the other rows give a
        // subtitle; its click hands the label Synchronisiert and the syncNow call to s.run.
        if (s.online) NavRow("🔄","Jetzt synchronisieren", null, {
            s.run("Synchronisiert") { s.syncNow() }
        })
    }
}
