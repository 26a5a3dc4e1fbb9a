/*
 * Renders the admin manager's card body into a caller's column: an intro text, one row per grant,
 * and a form to add an admin. Pressing revoke on a row only writes that grant into the shared
 * confirm state; the removal itself is done elsewhere, as by AdminGrantRemoveButton, which takes
 * the same state. Target is passed in rather than parsed from input here, so it has to match the
 * current input text for the error hint and the add button to behave. While working is true every
 * action button is disabled.
 */
package de.ixmelix.eier

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow

/**
 * Card content of the admin manager: lists the granted admins, marks one for removal and adds
 * new ones by e-mail address or UID.
 */
internal class AdminManagerContent(
    private val grants: List<AdminGrant>?,
    private val target: AdminTarget?,
    private val input: MutableState<String>,
    private val label: MutableState<String>,
    private val onAdd: (AdminTarget, String) -> Unit,
    private val working: Boolean,
    private val confirm: MutableState<AdminGrant?>,
) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // One small body style shared by the intro text and the empty-list note.
        val body = MaterialTheme.typography.bodySmall
        Text(
            "Admins sehen Statistik und Fehlermeldungen und k\u00f6nnen den Status " +
                "\u00e4ndern. Admins verwalten darfst nur du \u2013 und dich als Owner kann " +
                "niemand entfernen.",
            style = body,
        )
        // Transparent colours let the card background show through this header row and the grant
        // rows below.
        ListItem(
            headlineContent = { Text(Str.admins) },
            supportingContent = { Text(Str.adminsHint) },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )

        // Supporting line example: byEmail true with label Team gives per E-Mail · Team; a blank
        // label leaves just per E-Mail.
        grants?.forEach { g ->
            ListItem(
                headlineContent = {
                    Text(
                        g.key,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                supportingContent = {
                    Text(
                        (if (g.byEmail) "per E-Mail" else "per UID") +
                            if (g.label.isNotBlank()) " \u00b7 ${g.label}" else "",
                    )
                },
                trailingContent = {
                    ETextButton(
                        { confirm.value = g },
                        enabled = !working,
                    ) { Text(Str.revokeAdmin) }
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
        }
        // Only a non-null empty list shows the note; with grants null neither rows nor note
        // appear.
        if (grants != null && grants.isEmpty()) {
            Text("Noch keine weiteren Admins.", style = body)
        }

        // Accepts an e-mail address or a UID.
        ETextField(
            value = input.value,
            onValueChange = { input.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("E-Mail oder UID") },
            isError = input.value.isNotBlank() && target == null,
            supportingText = {
                Text(
                    if (input.value.isNotBlank() && target == null)
                        "Bitte g\u00fcltige E-Mail oder UID eingeben."
                    else
                        "Wirkt, sobald sich das Konto mit best\u00e4tigter E-Mail anmeldet.",
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        // Label input is cut to 100 characters, so pasting 120 keeps the first 100.
        ETextField(
            value = label.value,
            onValueChange = { label.value = it.take(100) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("Bezeichnung (optional)") },
        )
        // onAdd receives the target and the label as typed, possibly blank, and both fields clear
        // at once without waiting for onAdd's outcome.
        EButton(
            { target?.let { onAdd(it, label.value); input.value = ""; label.value = "" } },
            Modifier.fillMaxWidth(),
            enabled = !working && target != null,
        ) { Text(Str.add) }
    }
}
