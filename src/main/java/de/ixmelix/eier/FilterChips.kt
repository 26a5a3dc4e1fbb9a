/*
 * Renders a chip for "all" and then one for each entry of BUG_STATUSES, each labelled with its
 * number of matching reports. A click writes the chip's status into the shared MutableState, and
 * the chip equal to that state is shown selected.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Status-Filter als FilterChips, mit der Anzahl passender Reports je Status. */
@JvmInline value class FilterChips(private val reports: List<BugReport>?) {
    @OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
    @Composable fun FlowRowScope.Content(filter: MutableState<String>) {
        for (s in listOf("all") + BUG_STATUSES) {
            // "all" counts every report, and a null list gives 0 on every chip; for statuses a, a,
            // b the chips read all (3), a (2), b (1).
            val count = if (reports == null) 0 else reports.count { s == "all" || it.status == s }
            val selected = filter.value == s
            val onClick = remember(filter, s) { { selectFilter(filter, s) } }
            FilterChip(
                selected = selected,
                onClick = onClick,
                label = { Text("${bugStatusLabel(s)} ($count)") },
            )
        }
    }

    private companion object {
        fun selectFilter(filter: MutableState<String>, s: String) {
            filter.value = s
        }
    }
}
