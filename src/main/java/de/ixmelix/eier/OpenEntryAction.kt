package de.ixmelix.eier

fun OpenEntryAction(st: AppState, e: Entry) {
    // Opens the stored entry; EditScreen finds its uuid and shows it as an edit.
    st.screen = Screen.Edit(e)
}
