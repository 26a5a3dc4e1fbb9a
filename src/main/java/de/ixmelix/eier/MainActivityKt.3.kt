package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

// ── Standort-Picker ─────────────────────────────────────────

// Tappbarer Titel mit Dropdown, der Hof wählbar + Stall filterbar.
@Composable
fun PlacePicker(st: AppState) {
    var hofExpanded by remember { mutableStateOf(false) }
    var stallExpanded by remember { mutableStateOf(false) }
    Column {
        Box {
            Text(
                (st.hof?.name ?: "Hof") + " ▾",
                modifier = Modifier.clickable { hofExpanded = true },
                style = MaterialTheme.typography.titleMedium,
            )
            DropdownMenu(expanded = hofExpanded, onDismissRequest = { hofExpanded = false }) {
                // The menu lists whatever hoefe holds at composition. An empty list opens an empty
                // menu.
                st.dataStore.hoefe.value.forEach { h ->
                    DropdownMenuItem(
                        text = { Text(h.name) },
                        onClick = {
                            hofExpanded = false
                            st.switchHof(h)
                        },
                    )
                }
            }
        }
        Box {
            Text(
                (st.stall?.name ?: "Alle Ställe") + " ▾",
                modifier = Modifier.clickable { stallExpanded = true },
                style = MaterialTheme.typography.bodySmall,
            )
            DropdownMenu(expanded = stallExpanded, onDismissRequest = { stallExpanded = false }) {
                // Passing null clears the stall filter. The title then falls back to the same
                // "Alle Ställe" label.
                DropdownMenuItem(
                    text = { Text("Alle Ställe") },
                    onClick = {
                        stallExpanded = false
                        st.switchStall(null)
                    },
                )
                st.stalls.forEach { s ->
                    DropdownMenuItem(
                        text = { Text(s.name) },
                        onClick = {
                            stallExpanded = false
                            st.switchStall(s)
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun PwChecklist(p: String, confirm: String? = null) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // length counts UTF-16 code units, so characters such as emoji count as two.
        PwChecklistRow(p.length >= 8, "mind. 8 Zeichen")
        // Any character that is neither a letter nor a digit counts, so a space also satisfies
        // this rule. An empty password fails both rules.
        PwChecklistRow(
            p.any { !it.isLetterOrDigit() },
            "mind. 1 Sonderzeichen (z. B. ! ? # %)",
        )
        // The match row appears only once something is typed into confirm. Both null and "" hide
        // it, so no mismatch is shown before the user starts confirming.
        if (!confirm.isNullOrEmpty()) PwChecklistRow(p == confirm, "Passwörter stimmen überein")
    }
}

@Composable
private fun PwChecklistRow(ok: Boolean, text: String) {
    Text(
        (if (ok) "✓ " else "✗ ") + text,
        style = MaterialTheme.typography.bodySmall,
        color = if (ok) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.error,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
fun PwField(v: String, on: (String) -> Unit, label: String) {
    // Each field starts masked and keeps its own toggle across recompositions.
    var visible by remember { mutableStateOf(false) }
    ETextField(
        value = v,
        onValueChange = on,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon shows the action a tap will take: the crossed-out eye while the text is
                // visible. It has no content description.
                Icon(if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, null)
            }
        },
    )
}
