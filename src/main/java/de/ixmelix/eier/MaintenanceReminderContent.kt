/*
 * Builds the reminder settings block for maintenance entries. It has a switch that turns reminders
 * on or off on this device and a status line derived from that switch and the notification
 * permission. It also has a button to the system notification settings when permission is missing,
 * and a note on delivery limits. Toggling goes through onRemindToggled, which updates the switch
 * state and stored preference, may ask for permission, and then refreshes notifications.
 */
package de.ixmelix.eier

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Suppress("ktlint:standard:backing-property-naming")
internal class MaintenanceReminderContent(
    private val state: AppState,
    private val requestPermission: ActivityResultLauncher<String>,
    private val deviceEnabled: MutableState<Boolean>,
    private val permission: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Kamera-Erinnerungen auf diesem Handy", modifier = Modifier.weight(1f))
            Switch(
                checked = deviceEnabled.value,
                onCheckedChange = {
                    onRemindToggled(state, deviceEnabled, requestPermission, permission, it)
                },
            )
        }
        // The switch takes precedence: when it is off, the message says so whatever the permission
        // is. Red is used only when the switch is on but permission is blocked.
        val status =
            when {
                !deviceEnabled.value -> "Auf diesem Handy ausgeschaltet; gemeinsame Einträge bleiben erhalten."
                permission.value -> "Android-Benachrichtigungen erlaubt."
                else -> "Android-Benachrichtigungen blockiert: Es wird keine Erinnerung angezeigt."
            }
        Text(status, color = if (deviceEnabled.value && !permission.value) RED else Color.Unspecified)
        // The settings button appears whenever permission is false, even with the switch off.
        if (!permission.value) {
            ETextButton(
                onClick = { openNotificationSettings(state) },
                content = { Text("Einstellungen") },
            )
        }
        Text(
            "Tägliche lokale Prüfung ungefähr ab 09:00 Uhr (Gerätezeit), nur tagsüber. " +
                "Android kann verzögern; kein minutengenauer Alarm. App-Stopp, ausgeschaltetes Handy " +
                "oder fehlende Berechtigung verhindern die Zustellung. Änderungen anderer Mitglieder " +
                "gelten hier nach der Synchronisierung.",
            style = MaterialTheme.typography.bodySmall,
        )
    }

    companion object {
        fun openNotificationSettings(state: AppState) {
            // Failures to open the system settings are ignored
            runCatching {
                // NEW_TASK is added because startActivity is called on the stored context rather
                // than from an activity.
                state.ctx.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, state.ctx.packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }

        /**
         * The preference is written before refresh, which receives the same prefs object, so the
         * refresh runs after the new setting is stored.
         */
        fun onRemindToggled(
            state: AppState,
            deviceEnabled: MutableState<Boolean>,
            requestPermission: ActivityResultLauncher<String>,
            permission: MutableState<Boolean>,
            new: Boolean,
        ): Unit =
            run {
                // Updating the Compose state first redraws the switch and status text at once.
                deviceEnabled.value = new
                state.prefs.remindMaintenance = new
                // Turning off never asks for permission. Turning on passes the launcher and the
                // permission state to maintenanceScreenAskPermission.
                if (new) maintenanceScreenAskPermission(requestPermission, permission)
                MaintenanceNotifications.refresh(state.ctx, state.db, state.prefs)
            }
    }
}
