/*
 * Supplies fixed German text for the stall location dialog as composable lambdas, each emitting
 * one Material3 Text, so a single shared instance serves every recomposition.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents, dialog title and field labels of the stall location dialog
internal val StallLocationLambda1: @Composable RowScope.() -> Unit = { Text("Speichern") }
internal val StallLocationLambda2: @Composable RowScope.() -> Unit = { Text("Abbrechen") }
/**
 * The receiver-less type suits slots such as an AlertDialog title or a text field label, which
 * take no RowScope.
 */
internal val StallLocationLambda3: @Composable () -> Unit = { Text("Standort des Stalls setzen") }
internal val StallLocationLambda4: @Composable RowScope.() -> Unit = { Text("📍 Aktuellen Standort messen") }
/**
 * The sample coordinates show decimal degrees with a point as the separator.
 */
internal val StallLocationLambda5: @Composable () -> Unit = { Text("Breitengrad (z. B. 51.123456)") }
internal val StallLocationLambda6: @Composable () -> Unit = { Text("Längengrad (z. B. 9.654321)") }
internal val StallLocationLambda7: @Composable RowScope.() -> Unit = { Text("In Karten-App prüfen") }
internal val StallLocationLambda8: @Composable RowScope.() -> Unit = { Text("Standort entfernen") }
