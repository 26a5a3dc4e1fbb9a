/*
 * Renders the body of a care card: a text column with name, interval, last completion and due
 * status, next to a button that records completion. The caller computes left and next, so this
 * code only formats them. The button saves an updated Task copy through AppState and then shows a
 * toast.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate

// Inhalt einer Pflegekarte: Name, Intervall/letzte Erledigung, Fälligkeit und Erledigt-Knopf.
@Composable
internal fun CareTaskRowContent(st: AppState, t: Task, today: LocalDate, left: Long, next: LocalDate) {
                                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                            Column(Modifier.weight(1f)) {
                                                Text(t.name, fontWeight = FontWeight.SemiBold)
                                                // A user suffix appears only when the log's first
                                                // element has a non-blank user; an empty log or
                                                // blank user adds nothing.
                                                Text("alle ${t.interval} Tage · zuletzt: " + (t.last?.let { dstr(it) } ?: "nie") + (t.log.firstOrNull()?.user?.let { u -> if (u.isNotBlank()) " ($u)" else "" } ?: ""), style = MaterialTheme.typography.bodySmall)
                                                // left picks one of three texts: -3 gives
                                                // "überfällig seit 3 Tag(en)", 0 gives "heute
                                                // fällig", and 4 gives the date of next with "(in 4
                                                // Tagen)". Both overdue and due-today are drawn in
                                                // RED.
                                                Text(
                                                    when {
                                                        left < 0 -> "überfällig seit ${-left} Tag(en)"
                                                        left == 0L -> "heute fällig"
                                                        else -> "fällig am " + dstr(next) + " (in $left Tagen)"
                                                    },
                                                    color = if (left <= 0) RED else Color.Unspecified
                                                )
                                            }
                                            EButton({
                                                // The new CareLog is placed in front of the old log,
                                                // so entries added here keep the newest first, which
                                                // is the entry the user suffix above reads. last
                                                // becomes today, and the whole task is stored again
                                                // under its existing id.
                                                st.saveRec("task", t.id, t.copy(last = today, log = listOf(CareLog(today, st.user)) + t.log).json())
                                                st.toast(t.name + " erledigt")
                                            }) { Text("Erledigt") }
                                        }
}
