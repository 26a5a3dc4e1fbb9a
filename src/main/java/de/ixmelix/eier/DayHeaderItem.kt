package de.ixmelix.eier

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import java.time.LocalDate

@Composable
fun DayHeaderItem(
    list: List<Entry>,
    st: AppState,
    date: LocalDate,
    hof: Place,
) {
    val sum = Stats.sum(list); val hens = st.hensOn(date); val total = sum.values.sum()
    // The rate is only shown when hens are set and above 0, which avoids dividing by zero.
    // Example: 45 eggs from 50 hens gives 90 %.
    val legest = if ((hens ?: 0) > 0) "  ·  Legequote %.0f %%".format(total * 100.0 / hens!!) else ""
    Text("$total Eier$legest", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Text(colorText(sum))
    HensEditor(st, date)
    val newEntry = remember(st, date, hof) {
        {
            // Uses the selected stall, then the first stall, and finally an empty id when none
            // exist.
            val stallId = st.stall?.id ?: st.stalls.firstOrNull()?.id ?: ""
            st.screen = Screen.Edit(Entry(date = date, colors = emptyMap(), user = st.user, place = hof.id, stall = stallId))
        }
    }
    ETonalButton(newEntry, Modifier.fillMaxWidth()) { Text("＋ Neuer Eintrag") }
}
