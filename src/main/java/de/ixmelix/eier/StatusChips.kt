/*
 * Shows one chip for each entry of BUG_STATUSES for a single report, with the report's current
 * status selected. A click goes through StatusAction, which calls onStatus only when the chosen
 * status differs from the current one, so clicking the selected chip does nothing.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Status-Chips pro Bug-Report.
 */
@JvmInline value class StatusChips(private val report: BugReport) {

    @OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
    @Composable fun FlowRowScope.Content(
        working: Boolean,
        onStatus: (BugReport, String) -> Unit
    ) {
        for (s in BUG_STATUSES) {
            val selected = report.status == s
            // While working is true, every chip is disabled, so no status can be picked until it
            // turns false.
            val enabled = !working
            val onClick = remember(report, s, onStatus) { StatusAction(report, s, onStatus) }
            FilterChip(
                selected = selected,
                onClick = onClick,
                label = {
                    with(StatusLabel(s)) {
                        Content()
                    }
                },
                enabled = enabled,
            )
        }
    }
}
