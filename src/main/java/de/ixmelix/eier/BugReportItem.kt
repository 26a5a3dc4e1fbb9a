/*
 * Draws the card for writing a bug report: a description field with a counter and validation
 * message, then a preview of the chosen image or a pick button, then a screenshot tip. It holds no
 * state: the caller passes text, image and working, and receives each edit through onText, onPick
 * and onRemoveImage.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.io.File

class BugReportItem(private val text: String, private val onText: (String) -> Unit, private val image: File?, private val onPick: () -> Unit, private val working: Boolean, private val onRemoveImage: () -> Unit) {
  @Composable operator fun invoke(scope: LazyItemScope) {
    ECard {
      // Validation only runs on non-empty text, so an empty field shows just "0 / 4000" and is not
      // marked as an error. Otherwise any message from bugTextError is appended after " · " and
      // the field is flagged as an error.
      ETextField(
        value = text,
        onValueChange = onText,
        modifier = Modifier.fillMaxWidth().testTag("bugText"),
        label = { Text("Beschreibung") },
        placeholder = { Text("Was ist passiert?") },
        supportingText = {
          val error = if (text.isNotEmpty()) bugTextError(text)?.let { " · " + it } ?: "" else ""
          Text(text.length.toString() + " / 4000" + error)
        },
        isError = text.isNotEmpty() && bugTextError(text) != null,
        maxLines = 12,
        minLines = 5,
      )
      Text("Bild (optional)", style = MaterialTheme.typography.titleSmall)
      // With an image, this shows a thumbnail and the file's size on disk via kb. The pick and
      // remove buttons are both disabled while working is true.
      if (image != null) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
          Photo(file = image, sizeDp = 72.dp)
          Column(modifier = Modifier.weight(1f)) {
            Text("Verkleinert auf " + kb(image.length()), style = MaterialTheme.typography.bodyMedium)
            Text("Standort- und Kameradaten entfernt", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
          }
          ETextButton(onClick = onRemoveImage, enabled = !working) { Text("Bild entfernen") }
        }
      } else {
        EOutlinedButton(onClick = onPick, modifier = Modifier.fillMaxWidth(), enabled = !working) { Text("Bild auswählen") }
      }
      Text(
        "Tipp: Mach vorher einen Screenshot (meist Ein/Aus + Leiser) und wähle ihn hier aus. Das Bild wird verkleinert, Standortdaten werden entfernt.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
      )
    }
  }
}
