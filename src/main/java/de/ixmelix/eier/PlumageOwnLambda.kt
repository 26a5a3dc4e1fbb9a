/*
 * Renders the short German label "eigener …" ("own …") as text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object PlumageOwnLambda {
    @Composable
    operator fun invoke() {
        Text("eigener …")
    }
}
