package de.ixmelix.eier

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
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
            st.screen = Screen.Edit(Entry(date = date, colors = emptyMap(), user = st.user, hof = hof.id, stall = stallId))
        }
    }
    ETonalButton(newEntry, Modifier.fillMaxWidth()) { Text("＋ Neuer Eintrag") }
}

/**
 * Legehennen je Stall an [date] (im gewählten Stall oder in allen Ställen des Hofs). Eine Zahl gilt
 * ab ihrem Tag, bis ein späterer Tag eine neue bringt; sie ergibt die Legequote.
 */
@Composable
fun HensEditor(st: AppState, date: LocalDate) {
    val hof = st.hof ?: return
    val stalls = st.stall?.let { listOf(it) } ?: st.stalls
    val all = remember(st.version, hof.id) { st.db.hens(hof.id) }
    stalls.forEach { s ->
        val current = hensFor(all.filter { it.stall == s.id }, date)
        var text by remember(st.version, s.id, date) { mutableStateOf(current?.toString() ?: "") }
        val n = eggInteger(text)
        Row(verticalAlignment = Alignment.CenterVertically) {
            ETextField(
                text, { text = it }, Modifier.weight(1f),
                label = { Text("Legehennen · ${s.name}") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                isError = text.isNotEmpty() && n == null, singleLine = true,
            )
            ETextButton({
                st.db.putHens(Hens(date, n!!, hof = hof.id, stall = s.id))
                st.eggsChanged()
            }, enabled = n != null && n != current) { Text("Speichern") }
        }
    }
}
