/*
 * Shows the given string as a plain Text composable.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun ItemEditorText(c: String) { Text(c) }
