/*
 * Renders one filter chip per option inside a wrapping flow row. The chip equal to sel shows as
 * selected, and a tap only hands its option to on, so the caller decides how the selection
 * changes. Each chip keeps at least the form's touch height, and ChipLabel draws its label.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Wrapping row of toggleable filter chips; `on` gets the tapped option.
@OptIn(ExperimentalLayoutApi::class)
internal class ChipsFlowContent(
    private val opts : List<String>,
    private val sel  : String,
    private val on   : (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") fs: FlowRowScope,
    ) {
        // Duplicate options produce duplicate chips, and all of them show selected when they match
        // sel.
        opts.forEach { s ->
            FilterChip(
                selected = sel == s,
                onClick  = { on(s) },
                label    = { ChipLabel(s)() },
                modifier = Modifier.heightIn(min = FormStyle.touch),
            )
        }
    }
}
