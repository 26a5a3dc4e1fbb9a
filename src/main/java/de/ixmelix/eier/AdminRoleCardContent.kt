/*
 * Fills a column with a title naming the viewer's admin role, followed by a fixed notice that only
 * aggregate usage figures and error reports are visible.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AdminRoleCardContent(private val role: AdminRole) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only AdminRole.OWNER gets the owner title; any other role value gets the plain admin
        // title.
        val title = if (role == AdminRole.OWNER) "Du bist App-Owner" else "Du bist Admin"
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(
            "Du siehst nur zusammengezählte Nutzungswerte und Fehlermeldungen – " +
                "keine Einträge, Fotos, Notizen, Verkäufe oder Hofnamen anderer Höfe.",
            style = MaterialTheme.typography.bodySmall
        )
    }
}
