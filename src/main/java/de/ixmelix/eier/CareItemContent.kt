/*
 * Adds one clickable card per task to a lazy list. Each card works out the task's next due date
 * and the days remaining from today, then passes both to CareTaskRowContent for display. A click
 * stores that task in the shared edit state.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.time.LocalDate
import java.time.temporal.ChronoUnit

// Eine anklickbare Karte je Pflegeaufgabe; Klick öffnet die Bearbeitung.
fun LazyListScope.careTaskItems(tasks: List<Task>, today: LocalDate, edit: MutableState<Task?>, st: AppState) {
    items(tasks) { t ->
                            val next = t.next(today); val left = ChronoUnit.DAYS.between(today, next)
                            Card(
                                modifier = Modifier.fillMaxWidth().clickable { edit.value = t },
                                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest)
                            ) {
                                // left counts days from today to next and goes negative once next
                                // has passed. For example, today the 10th and next the 7th gives
                                // -3, which the row shows as overdue.
                                CareTaskRowContent(st, t, today, left, next)
                            }
                        }
}
