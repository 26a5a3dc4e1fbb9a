/*
 * Binds one boolean state to a two-segment single-choice row: false selects Gesamt, true selects
 * Jahr. Each tap writes its segment's value into that state.
 */
package de.ixmelix.eier

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Segmented toggle for the year state: the first segment clears it,
// the second sets it.
@OptIn(ExperimentalMaterial3Api::class)
internal class YearSegments(private val yearState : MutableState<Boolean>) {
    @Composable
    operator fun invoke(
        row: SingleChoiceSegmentedButtonRowScope,
    ) {
        // itemShape(0, 2) shapes this as the first of two segments. The click lambda is remembered
        // per state object, so it stays stable across recompositions.
        row.SegmentedButton(!yearState.value, onClick = remember(yearState) { { yearState.value = false } },
            SegmentedButtonDefaults.itemShape(0, 2)) { Text("Gesamt") }
        row.SegmentedButton(yearState.value, onClick = remember(yearState) { { yearState.value = true } },
            SegmentedButtonDefaults.itemShape(1, 2)) { Text("Jahr") }
    }
}
