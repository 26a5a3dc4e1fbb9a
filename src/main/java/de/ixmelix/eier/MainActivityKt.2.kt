package de.ixmelix.eier

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.unit.dp

/** Anmeldebildschirm: Online-Anmeldung (E-Mail/Passwort) bzw. lokale Profilwahl. */
@Composable
fun LoginScreen(state: AppState) {
    // Prefilled with the stored local user; falls back to an empty string so the field never holds
    // null.
    var user by remember { mutableStateOf(state.prefs.localUser ?: "") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var password2 by remember { mutableStateOf("") }
    var registering by remember { mutableStateOf(false) }
    // Datei-Auswahl für den Import einer Online-Konfiguration
    val importCfg = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            state.run("Online-Konfiguration übernommen") {
                state.cloud.importConfig(uri)
            }
        }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
                Spacer(Modifier.height(24.dp))
                Logo(180.dp)
                Text("Eifrig – dein Eier-Tagebuch", fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall)
                ETextField(user, { user = it }, Modifier.fillMaxWidth(), label = { Text("Anzeigename") },
                    singleLine = true)
                // With an online configuration the screen offers sign-in or registration; without
                // one it falls back to choosing a local profile.
                if (state.cloud.configured) {
                    // No email means no account is signed in yet, so the credential form is shown.
                    if (state.cloud.email == null) {
                        ETextField(
                            email, { email = it },
                            Modifier.fillMaxWidth(),
                            label = { Text("E-Mail") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                        )
                        if (!registering) {
                            PwField(password, { password = it }, "Passwort")
                            EButton({
                                state.run {
                                    state.cloud.signIn(email.trim(), password)
                                    // Runs only after signIn returns, so a throwing sign-in leaves
                                    // the stored name unchanged.
                                    state.prefs.localUser = user.trim()
                                }
                            }, Modifier.fillMaxWidth(),
                                enabled = !state.busy && !user.isBlank() && !email.isBlank() && password.isNotEmpty()) {
                                Text("Online anmelden")
                            }
                            ETextButton({
                                // Both password fields are cleared so a sign-in password is never
                                // carried into registration unconfirmed.
                                registering = true; password = ""; password2 = ""
                            }) { Text("Konto erstellen") }
                        } else {
                            PwField(password, { password = it }, "Passwort")
                            PwChecklist(password, password2)
                            PwField(password2, { password2 = it }, "Passwort wiederholen")
                            EButton({
                                state.run("Konto erstellt – bitte E-Mail bestätigen") {
                                    state.cloud.signUp(email.trim(), password)
                                    // Like sign-in, the name is stored only after signUp returns.
                                    state.prefs.localUser = user.trim()
                                }
                            }, Modifier.fillMaxWidth(), enabled = !state.busy && !user.isBlank() && !email.isBlank()
                                    && pwValid(password) && password == password2) {
                                Text("Konto erstellen")
                            }
                            ETextButton({
                                // Going back keeps the typed password and clears only the repeat
                                // field.
                                registering = false; password2 = ""
                            }) { Text("Zurück zur Anmeldung") }
                        }
                        ETextButton({
                            sendReset(state, email)
                        }, enabled = !state.busy) { Text("Passwort vergessen – Reset-Link senden") }
                        PrivacyLink(state)
                    } else {
                        Text("Angemeldet als ${state.cloud.email}")
                        EButton({ state.prefs.localUser = user.trim(); state.bump() },
                            enabled = user.isNotBlank()) { Text("Weiter") }
                    }
                } else {
                    // Lokale Profilwahl
                    val profiles = state.prefs.profiles
                    if (profiles.isNotEmpty()) {
                        Text("Wer bist du?")
                        // Profile names are stored as they are, while a typed name is trimmed
                        // first.
                        profiles.forEach { p ->
                            EOutlinedButton({ state.prefs.localUser = p; state.bump() },
                                Modifier.fillMaxWidth()) {
                                Text(p)
                            }
                        }
                    }
                    EButton({ state.prefs.localUser = user.trim(); state.bump() },
                        Modifier.fillMaxWidth(), enabled = user.isNotBlank()) { Text("Anmelden") }
                    HorizontalDivider()
                    Text("Für die gemeinsame Online-Datenbank (mehrere Handys) wird eine Online-Konfiguration benötigt.",
                        style = MaterialTheme.typography.bodySmall)
                    // The picker only offers JSON files.
                    ETextButton({ importCfg.launch("application/json") }) {
                        Text("Online-Konfiguration importieren")
                    }
                    PrivacyLink(state)
                }
    }
}
