/*
 * Click handler for one color option: it selects color c, or clears the shared color to an empty
 * string if c is already chosen, and always switches automatic coloring off.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState

class BirdEditColorToggle(private val c: String, private val color: MutableState<String>, private val autoColor: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        color.value = if (color.value == c) "" else c
        autoColor.value = false
    }
}
