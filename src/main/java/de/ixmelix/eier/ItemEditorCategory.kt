/*
 * Shows the cat field of a receipt item as plain text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun ItemEditorCategory(item: ReceiptItem) { Text(item.cat) }
