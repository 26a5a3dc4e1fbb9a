/*
 * Plain text label for each tab in SalesTabRow.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun SalesTabLabel(text: String) = Text(text)
