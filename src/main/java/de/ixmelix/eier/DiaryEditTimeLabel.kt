package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

/** Button content that shows the time of [at] as HH:mm. */
object DiaryEditTimeLabel {
  /**
   * Seconds are dropped and hours use the 24-hour clock, so 9:05:30 PM shows 21:05.
   */
  operator fun invoke(at: MutableState<LocalDateTime>): @Composable RowScope.() -> Unit = {
    val t = at.value
    Text(text = String.format("%02d:%02d", t.hour, t.minute))
  }
}
