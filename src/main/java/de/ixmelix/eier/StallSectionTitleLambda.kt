/*
 * Shows a lazy-list heading through SectionTitle for the current camera data per stall.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private object StallSectionTitleLambda {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionTitle("Aktueller Kamera-Datenstand je Stall")
    }
}
