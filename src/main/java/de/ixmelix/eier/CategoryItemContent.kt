package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Chip for the category at the given index; clicking it selects that category. */
object CategoryItemContent {
  /**
   * Selection compares names, so duplicate entries in items all appear selected; a click stores
   * the name, not the index.
   */
  operator fun invoke(items: List<String>, catState: MutableState<String>): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val c = items.get(i)
    FilterChip(selected = catState.value == c, onClick = { catState.value = c }, label = { Text(text = c) })
  }
}
