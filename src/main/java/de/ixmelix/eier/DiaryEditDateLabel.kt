package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

/** Button content that shows the date of [at] as dd.MM.yyyy. */
object DiaryEditDateLabel {
  /**
   * Reading at.value inside the lambda keeps the label in step with the state; 5 March 2024 shows
   * 05.03.2024.
   */
  operator fun invoke(at: MutableState<LocalDateTime>): @Composable RowScope.() -> Unit = {
    val d = at.value.toLocalDate()
    Text(text = String.format("%02d.%02d.%d", d.dayOfMonth, d.monthValue, d.year))
  }
}
