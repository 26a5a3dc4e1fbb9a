/*
 * Checks for a newer app version and guides the user through downloading, verifying and installing
 * it. UpdateHost runs checkForUpdate when it first enters the composition. The result lands in
 * AppState.updateOffer, and while that is non-null UpdateFlow shows the dialog; "Später" clears
 * the offer. UpdateFlow keeps an UpdatePhase per offer that moves from Idle to Downloading with
 * progress and then to Ready, NeedsPermission or Failed, and UpdateDialog picks its confirm button
 * from that phase. When install permission is missing, the settings screen is launched for a
 * result, and installDownloadedUpdate retries with the file already on disk.
 */
package de.ixmelix.eier

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Sucht beim Start (höchstens alle 20 h) nach einer neuen Version und zeigt dann den Update-Dialog. */
@Composable
fun UpdateHost(st: AppState) {
    // The Unit key runs the check once per entry into the composition, not on recomposition. force
    // = false lets the time throttle apply.
    LaunchedEffect(Unit) { checkForUpdate(st, force = false) }
    // Without an offer the early return leaves UpdateHost empty.
    val info = st.updateOffer ?: return
    UpdateFlow(st, info) { clearUpdateOffer(st) }
}

/** Lädt die Versionsdateien der Spiegel und merkt sich ein Angebot, wenn es neuer ist als die App. */
suspend fun checkForUpdate(st: AppState, force: Boolean) {
    // updateChecking keeps a second call from starting another fetch while one is still running.
    if (!UpdateConfig.INSTANCE.enabled || st.updateChecking) return
    val now = System.currentTimeMillis()
    // now is read once and reused for setLastCheck, so the stored time is the moment the check
    // began.
    if (!Updates.shouldCheck(now, UpdatePrefs.lastCheck(st.ctx), force)) return
    st.updateChecking = true
    try {
        val installed = installedVersionCode(st.ctx)
        // Cleanup and fetch both run on the IO dispatcher and both get the installed version code.
        val info = withContext(Dispatchers.IO) {
            Updates.cleanup(st.ctx, installed)
            Updates.fetchBest()
        }
        // This is reached only if the fetch did not throw. A null result still counts as a check,
        // but an exception skips it, so the next start tries again.
        UpdatePrefs.setLastCheck(st.ctx, now)
        // A null result, or a version that is not newer, clears any earlier offer.
        st.updateOffer = info?.takeIf { Updates.isNewer(it, installed) }
    } finally {
        // The flag is reset in finally, so a failed fetch cannot block all later checks.
        st.updateChecking = false
    }
}

fun clearUpdateOffer(st: AppState) {
    st.updateOffer = null
}

/** Ablauf eines Updates: Download mit Prüfsumme und Paketprüfung, Installationserlaubnis, Installation. */
@Composable
fun UpdateFlow(st: AppState, info: UpdateInfo, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on info, so a different offer starts again at Idle.
    val phase = remember(info) { mutableStateOf<UpdatePhase>(UpdatePhase.Idle) }
    val installed = installedVersionCode(ctx)
    // Back from the "unknown sources" setting: install if it is allowed now.
    val settings = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        installDownloadedUpdate(ctx, info, phase, r)
    }
    // Downloading(0f) is set before the coroutine starts, so the confirm and "Später" buttons are
    // disabled at once.
    val start = {
        phase.value = UpdatePhase.Downloading(0f)
        scope.launch {
            phase.value = try {
                val apk = withContext(Dispatchers.IO) {
                    // Progress from the IO thread is posted through scope.launch rather than
                    // written there. It only applies while the phase is still Downloading, so a
                    // late value cannot overwrite Ready or Failed. verifyArchive runs inside the
                    // same IO block, and its exception ends in Failed.
                    Updates.download(ctx, info) { p -> scope.launch { if (phase.value is UpdatePhase.Downloading) phase.value = UpdatePhase.Downloading(p) } }
                        .also { Updates.verifyArchive(ctx, it, info.versionCode) }
                }
                // Permission is checked only after the download. If it is missing, the file stays
                // on disk and the phase becomes NeedsPermission.
                if (Updates.canInstall(ctx)) {
                    // The installer opens immediately. The Ready phase keeps an install button for
                    // opening it again.
                    ctx.startActivity(Updates.installIntent(ctx, apk))
                    UpdatePhase.Ready(apk)
                } else UpdatePhase.NeedsPermission
            } catch (e: Exception) {
                // Any exception, including a failed verification, becomes Failed. Failed falls
                // into the dialog's else branch, whose button starts the download again.
                UpdatePhase.Failed(e.message ?: "Update fehlgeschlagen")
            }
        }
        Unit
    }
    UpdateDialog(
        info, displayVersion(info.versionName), installed, phase.value,
        onStart = start,
        onInstall = { installReadyUpdate(phase, ctx) },
        onSettings = { launchUnknownSourcesSettings(settings, ctx) },
        onLater = onDismiss,
    )
}

@Composable
fun UpdateDialog(
    info: UpdateInfo, version: String, installed: Int, phase: UpdatePhase,
    onStart: () -> Unit, onInstall: () -> Unit, onSettings: () -> Unit, onLater: () -> Unit,
) {
    // A mandatory update has no "Später"; tapping outside never closes the dialog.
    val mandatory = Updates.isMandatory(info, installed)
    AlertDialog(
        onDismissRequest = {},
        icon = eggIcon,
        title = newVersionTitle,
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text("Version $version", fontWeight = FontWeight.Bold)
                // Each entry shows its version, with " · date" appended only when the date is not
                // blank, followed by its bullet items.
                info.changesSince(installed).forEach { e ->
                    Text(displayVersion(e.versionName) + if (e.date.isNotBlank()) " · ${e.date}" else "",
                        style = MaterialTheme.typography.titleSmall)
                    e.items.forEach { Text("• $it", style = MaterialTheme.typography.bodySmall) }
                }
                // The progress bar appears only during the download and reads its value through
                // progressOf.
                if (phase is UpdatePhase.Downloading)
                    LinearProgressIndicator(progress = { progressOf(phase) }, modifier = Modifier.fillMaxWidth())
                if (phase is UpdatePhase.Failed) Text(phase.message, color = MaterialTheme.colorScheme.error)
            }
        },
        confirmButton = {
            when (phase) {
                is UpdatePhase.Downloading -> ETextButton(onClick = {}, enabled = false, content = loadingButtonLabel)
                // This button opens the settings launcher. Its result comes back in
                // installDownloadedUpdate.
                UpdatePhase.NeedsPermission -> ETextButton(onClick = onSettings, content = openSettingsButtonLabel)
                is UpdatePhase.Ready -> ETextButton(onClick = onInstall, content = installButtonLabel)
                else -> ETextButton(onClick = onStart, content = installButtonLabel)
            }
        },
        dismissButton = if (mandatory) null else {
            { ETextButton(onClick = onLater, enabled = phase !is UpdatePhase.Downloading, content = laterButtonLabel) }
        },
    )
}

/**
 * Any phase other than Downloading gives 0f.
 */
private fun progressOf(phase: UpdatePhase): Float = (phase as? UpdatePhase.Downloading)?.progress ?: 0f

/** Installiert die fertig geprüfte Datei. */
private fun installReadyUpdate(phase: MutableState<UpdatePhase>, ctx: Context) {
    // Does nothing unless the phase is Ready, for example on a click after the phase has changed.
    val ready = phase.value as? UpdatePhase.Ready ?: return
    ctx.startActivity(Updates.installIntent(ctx, ready.file))
}

private fun launchUnknownSourcesSettings(launcher: ActivityResultLauncher<android.content.Intent>, ctx: Context) {
    launcher.launch(Updates.unknownSourcesIntent(ctx))
}

/** Nach der Rückkehr aus den Einstellungen: mit Erlaubnis die geladene Datei installieren. */
private fun installDownloadedUpdate(ctx: Context, info: UpdateInfo, phase: MutableState<UpdatePhase>, r: ActivityResult) {
    // The result code r is ignored; only whether the permission now exists matters. If it is still
    // missing, the phase stays NeedsPermission.
    if (!Updates.canInstall(ctx)) { phase.value = UpdatePhase.NeedsPermission; return }
    // The path is rebuilt from updateDir and the offer's versionCode rather than taken from the
    // phase. It only finds the download if the file was stored under exactly this name.
    val apk = File(Updates.updateDir(ctx), "eifrig-${info.versionCode}.apk")
    ctx.startActivity(Updates.installIntent(ctx, apk))
    phase.value = UpdatePhase.Ready(apk)
}
