/*
 * Lets hof members approve or reject pending join requests and lets the user follow their own join
 * requests. AdmissionScreen polls the current shared hof's pending requests through st.cloud and
 * shows them with MemberAdmissionList. Approve and reject go through a confirmation dialog that
 * calls decideAdmission and then increments refresh, which restarts polling at once.
 * OwnAdmissionPanel separately polls the user's own requests, and its act helper runs one open,
 * cancel or retry call at a time. A working flag in each screen disables the buttons while a call
 * runs, and both screens format times with requestWhen.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun AdmissionScreen(st: AppState) {
    val hof = st.hof
    // Keyed on the hof id, so switching hofs resets the list and the error instead of showing the
    // previous hof's requests; refresh, working and decision below are not keyed and survive a
    // switch.
    var load by remember(hof?.id) {
        mutableStateOf(AdmissionLoad(emptyList(), cached = false))
    }
    var error by remember(hof?.id) { mutableStateOf<String?>(null) }
    var refresh by remember { mutableIntStateOf(0) }
    var working by remember { mutableStateOf(false) }
    // The Boolean is true for approve and false for reject; while this is non-null the
    // confirmation dialog is shown.
    var decision by remember { mutableStateOf<Pair<AdmissionRequest, Boolean>?>(null) }
    val scope = rememberCoroutineScope()

    // Polls the pending requests of a shared hof every 15 seconds.
    LaunchedEffect(hof?.id, refresh, st.online) {
        // Exits before the loop when offline, with no hof, or for the "LOCAL" id; any change of
        // the three keys cancels the running loop and starts this effect again.
        if (!st.online || hof == null || hof.id == "LOCAL") return@LaunchedEffect
        while (true) {
            try {
                load = st.cloud.pendingAdmissionRequests(hof.id)
                error = null
            } catch (t: Throwable) {
                // A failed fetch keeps the last loaded list and only replaces the message, and the
                // loop keeps polling.
                error = admissionError(t)
            }
            // The loop suspends here; incrementing refresh cancels this wait and fetches again at
            // once instead of after the remaining delay.
            delay(15_000)
        }
    }

    ListScreen(st, "Hof-Freigaben", null) {
        item {
            SectionTitle("Freigaben")
        }
        // Same condition as the polling guard, so the request list only appears where polling
        // actually runs.
        if (st.online && hof != null && hof.id != "LOCAL") {
            item {
                SectionTitle("Offene Anfragen")
                Text(
                    "Nach einer Freigabe hat diese Person Zugriff auf alle Daten und Fotos dieses Hofs. " +
                        "Die Entscheidung wird vom Server atomar geprüft.",
                    style = MaterialTheme.typography.bodySmall,
                )
                MemberAdmissionList(
                    requests = load.requests,
                    busy = working,
                    onApprove = {
                        decision = it to true
                    },
                    onReject = {
                        decision = it to false
                    },
                )
                error?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                ETextButton({ refresh++ }) { Text("Aktualisieren") }
            }
        } else {
            item {
                SectionTitle("Nicht verfügbar")
                Text(
                    "Diese Freigaben gibt es nur in einem geteilten Hof mit Online-Anbindung.",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        item {
            OwnAdmissionPanel(st)
        }
    }

    // Destructures the pending decision pair into the request and the approve flag.
    decision?.let { (request, approve) ->
        AlertDialog(
            onDismissRequest = { if (!working) decision = null },
            title = {
                Text(if (approve) "Mitglied freigeben?" else "Anfrage ablehnen?")
            },
            text = {
                Text(
                    listOf(
                        request.email,
                        "UID: ${request.uid}",
                        "Anfrage vom ${requestWhen(request)}",
                        "",
                        if (approve) {
                            "Diese Person erhält Zugriff auf alle Daten und Fotos dieses Hofs. " +
                                "Die Servertransaktion prüft deine bestehende Mitgliedschaft und " +
                                "genau diese Anfrage."
                        } else {
                            "Kein Hofzugriff. Eine neue Anfrage ist später möglich."
                        },
                    ).joinToString("\n"),
                )
            },
            confirmButton = {
                ETextButton(
                    {
                        // Set before launching so both dialog buttons disable on the next
                        // recomposition and a double tap cannot start a second call.
                        working = true
                        scope.launch {
                            runCatching {
                                st.cloud.decideAdmission(request, approve)
                            }.onSuccess {
                                // Closes the dialog and restarts polling only on success, so the
                                // decided request drops out of the list straight away.
                                decision = null
                                refresh++
                            }.onFailure {
                                // On failure the dialog stays open for another try, and the
                                // message shows under the request list behind it.
                                error = admissionError(it)
                            }
                            // Reached after either outcome because runCatching catches the
                            // failure, so the buttons are always re-enabled.
                            working = false
                        }
                    },
                    enabled = !working,
                ) {
                    Text(if (approve) "Freigeben" else "Ablehnen")
                }
            },
            dismissButton = {
                ETextButton({ decision = null }, enabled = !working) { Text("Abbrechen") }
            },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MemberAdmissionList(
    requests: List<AdmissionRequest>,
    busy: Boolean,
    onApprove: (AdmissionRequest) -> Unit,
    onReject: (AdmissionRequest) -> Unit,
) {
    // For an empty list only this message appears, because the loop below renders nothing.
    if (requests.isEmpty()) {
        Text("Keine offenen Beitrittsanfragen.", style = MaterialTheme.typography.bodySmall)
    }
    for (request in requests) {
        ECard {
            Text(request.email, fontWeight = FontWeight.SemiBold)
            Text(
                "E-Mail beim Antrag durch Firebase bestätigt",
                style = MaterialTheme.typography.bodySmall,
            )
            Text("UID: ${request.uid}", style = MaterialTheme.typography.bodySmall)
            Text(
                "Anfrage vom ${requestWhen(request)}",
                style = MaterialTheme.typography.bodySmall,
            )
            // Each button fills the width, so the flow row wraps them onto separate lines.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                EButton(
                    text = "Freigeben",
                    icon = Icons.Default.Check,
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    onApprove(request)
                }
                ETextButton({ onReject(request) }, Modifier.fillMaxWidth(), !busy) {
                    Text("Ablehnen")
                }
            }
        }
    }
}

@Composable
fun OwnAdmissionPanel(st: AppState) {
    // Offline nothing is rendered and no polling starts; the state below leaves the composition,
    // so on returning online loading starts as true again.
    if (!st.online) return
    var load by remember { mutableStateOf(AdmissionLoad(emptyList(), cached = false)) }
    var error by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(true) }
    var refresh by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    var working by remember { mutableStateOf(false) }

    // Runs one request action at a time and reloads the list when it succeeds.
    fun act(block: suspend () -> Unit) {
        // A second action while one is running is dropped, not queued.
        if (working) return
        working = true
        scope.launch {
            runCatching { block() }
                .onSuccess { refresh++ }
                .onFailure { error = admissionError(it) }
            // Reached on success and on failure, so the next action is allowed again.
            working = false
        }
    }

    // Polls the own requests every 15 seconds.
    LaunchedEffect(refresh, st.version) {
        while (true) {
            try {
                load = st.cloud.ownAdmissionRequests()
                error = null
            } catch (t: Throwable) {
                error = admissionError(t)
            }
            // Cleared after the first attempt, whether it succeeds or fails, and never set back to
            // true, so the progress bar only shows before the first result.
            loading = false
            delay(15_000)
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(Dim.gap),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitle("Meine Beitrittsanfragen")
        Text(
            "Der Hofcode stellt nur eine Anfrage. Erst ein vorhandenes Mitglied kann den Zugriff freigeben.",
            style = MaterialTheme.typography.bodyMedium,
        )
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (load.cached) {
            Text(
                "Offline-Status aus dem Zwischenspeicher – keine neue Freigabe möglich.",
                style = MaterialTheme.typography.bodySmall,
            )
        }
        OwnAdmissionList(
            requests = load.requests,
            busy = st.busy || working || load.cached || error != null,
            onOpen = { request ->
                act { st.openKnownHof(request.code) }
            },
            onCancel = { request ->
                act { st.cloud.cancelAdmission(request) }
            },
            onRetry = { request ->
                act { st.cloud.joinHof(request.code) }
            },
        )
        Text("Bis zu 50 Anfragen werden angezeigt.", style = MaterialTheme.typography.bodySmall)
        ETextButton({ refresh++ }) { Text("Aktualisieren") }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OwnAdmissionList(
    requests: List<AdmissionRequest>,
    busy: Boolean,
    onOpen: (AdmissionRequest) -> Unit,
    onCancel: (AdmissionRequest) -> Unit,
    onRetry: (AdmissionRequest) -> Unit,
) {
    if (requests.isEmpty()) {
        Text("Noch keine Anfragen.", style = MaterialTheme.typography.bodySmall)
    }
    for (request in requests) {
        ECard {
            Text(
                "Hofcode ${request.code} · ${admissionStatus(request.status)}",
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                "Angefragt am ${requestWhen(request)}",
                style = MaterialTheme.typography.bodySmall,
            )
            // The else branch covers every status other than the three named ones, so any unknown
            // status also shows the withdrawn text.
            Text(
                text = when (request.status) {
                    "pending" -> {
                        "Noch kein Zugriff auf Hofdaten oder Fotos. Bitte ein vorhandenes " +
                            "Mitglied um Bestätigung bitten."
                    }
                    "approved" -> {
                        "Die Anfrage wurde bestätigt. Beim Öffnen prüft der Server die " +
                            "aktuelle Mitgliedschaft erneut."
                    }
                    "rejected" -> {
                        "Die Anfrage wurde abgelehnt. Du hast keinen Hofzugriff. " +
                            "Bei Bedarf kannst du erneut anfragen."
                    }
                    else -> {
                        "Du hast die Anfrage zurückgezogen. Du kannst später erneut anfragen."
                    }
                },
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Pending offers cancel, approved offers open, and every other status, including
                // rejected, offers a new request through joinHof.
                when (request.status) {
                    "pending" -> {
                        ETextButton({ onCancel(request) }, Modifier.fillMaxWidth(), !busy) {
                            Text("Abbrechen")
                        }
                    }
                    "approved" -> {
                        EButton(
                            text = "Öffnen",
                            icon = Icons.Default.ChevronRight,
                            enabled = !busy,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            onOpen(request)
                        }
                    }
                    else -> {
                        ETextButton({ onRetry(request) }, Modifier.fillMaxWidth(), !busy) {
                            Text("Erneut anfragen")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Converts requestedAt to an Instant, moves it into the device's time zone and formats it as
 * day.month.year hour:minute; a missing timestamp gives the placeholder text, and for example
 * 14:05 UTC on a device in a UTC+1 zone prints as 15:05.
 */
private fun requestWhen(request: AdmissionRequest): String {
    return request.requestedAt?.toDate()?.toInstant()?.atZone(ZoneId.systemDefault())
        ?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
        ?: "Zeit noch nicht bestätigt"
}
