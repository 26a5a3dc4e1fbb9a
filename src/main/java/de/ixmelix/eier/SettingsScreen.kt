/*
 * Holds thirty-six fixed composable lambdas, each with an empty body that emits no UI.
 * Thirty-three take a RowScope receiver, so they fit slots such as a Material3 Button's content.
 * Three take no receiver, matching plain slots such as a dialog title or a field label. Callers
 * pass them by reference, and none holds state or depends on call order.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * As a top-level val, the lambda is created once when the file's class initializes, so every
 * caller gets the same instance and recomposition never builds a new one.
 */
internal val SettingsScreenLambda1: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda2: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda3: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda4: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda5: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda6: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda7: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda8: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda9: @Composable RowScope.() -> Unit = {}
/**
 * This has the plain () -> Unit type, so it is accepted only where a slot declares no receiver;
 * RowScope values cannot stand in for it.
 */
internal val SettingsScreenLambda10: @Composable () -> Unit = {}
internal val SettingsScreenLambda11: @Composable () -> Unit = {}
/**
 * The body is empty, so the receiver is never used; the RowScope type only decides which slots
 * accept the value.
 */
internal val SettingsScreenLambda12: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda13: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda14: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda15: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda16: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda17: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda18: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda19: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda20: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda21: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda22: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda23: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda24: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda25: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda26: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda27: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda28: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda29: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda30: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda31: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda32: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda33: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda34: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda35: @Composable RowScope.() -> Unit = {}
/**
 * This is the last of the three receiver-less values; a slot given it shows only what its host
 * composable draws.
 */
internal val SettingsScreenLambda36: @Composable () -> Unit = {}
