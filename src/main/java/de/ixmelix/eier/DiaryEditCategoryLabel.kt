package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Label whose text depends on the selected category [c]. */
object DiaryEditCategoryLabel {
  /**
   * Only an exact "Gewicht" match adds the weight hint; anything else shows Text.
   */
  operator fun invoke(c: MutableState<String>): @Composable () -> Unit = {
    Text(text = if (c.value == "Gewicht") "Gewicht (z. B. 2,1 kg) / Text" else "Text")
  }
}
