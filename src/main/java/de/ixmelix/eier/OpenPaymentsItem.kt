/*
 * Puts the open-payments content inside an ECard container.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable

@Composable
fun OpenPaymentsItem(open: Map<String, List<Sale>>, st: AppState) =
    ECard { OpenPaymentsCard(open, st) }
