package de.ixmelix.eier

import androidx.compose.runtime.MutableState

// Registers with the entered e-mail and password, then stores the trimmed
// name as local user.
suspend fun loginRegister(
    s: AppState,
    email: MutableState<String>,
    pw: MutableState<String>,
    name: MutableState<String>,
) {
    // Passing true is the only difference from loginSignIn; the name is stored only after login
    // returns normally.
    s.cloud.login(email.value, pw.value, true)
    s.prefs.localUser = name.value.trim()
}
