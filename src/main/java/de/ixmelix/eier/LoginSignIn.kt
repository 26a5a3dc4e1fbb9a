package de.ixmelix.eier

import androidx.compose.runtime.MutableState

// Signs in with the entered e-mail and password, then stores the trimmed
// name as local user.
suspend fun loginSignIn(
    s: AppState,
    email: MutableState<String>,
    pw: MutableState<String>,
    name: MutableState<String>,
) {
    // The name is stored only if login returns without throwing; false here is the only difference
    // from loginRegister.
    s.cloud.login(email.value, pw.value, false)
    s.prefs.localUser = name.value.trim()
}
