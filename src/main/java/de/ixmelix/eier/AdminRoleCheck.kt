package de.ixmelix.eier

/** Fragt die Admin-Rolle des eigenen Kontos in der Cloud ab und liefert das Ergebnis zurück. */
internal suspend fun adminRoleCheck(state: AppState) = adminRole(state.cloud)
