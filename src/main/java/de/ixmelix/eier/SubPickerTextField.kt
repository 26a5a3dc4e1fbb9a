package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class SubPickerTextField(
    private val value: String,
    private val customState: MutableState<String>,
) {
    companion object {
        fun updateCustomValue(customState: MutableState<String>, text: String) {
            customState.value = text
        }
    }

    @Composable operator fun invoke() {
        // Remembered once, so every recomposition passes ETextField the same callback; typed text
        // goes into customState while the field displays value.
        val onValueChange = remember { { it: String -> updateCustomValue(customState, it) } }
        ETextField(
            value = value,
            onValueChange = onValueChange,
            label = { Text("Anderer") },
            singleLine = true,
        )
    }
}
