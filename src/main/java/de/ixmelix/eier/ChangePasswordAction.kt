package de.ixmelix.eier

import androidx.compose.runtime.MutableState

/** Changes the password, then clears the old, new and repeated password fields. */
suspend fun changePasswordAction(st: AppState, oldPw: MutableState<String>, newPw: MutableState<String>, newPw2: MutableState<String>) {
    st.cloud.changePassword(oldPw.value, newPw.value)
    // Fields are cleared only after changePassword returns; if it throws, the input stays.
    oldPw.value = ""
    newPw.value = ""
    newPw2.value = ""
}
