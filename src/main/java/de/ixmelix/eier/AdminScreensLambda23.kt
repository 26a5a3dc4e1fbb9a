/*
 * Shows a German example crash description about the app closing while saving a photo.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda23 {
    @Composable
    operator fun invoke() {
        Text("z. B. Beim Speichern eines Fotos schließt sich die App.")
    }
}
