package de.ixmelix.eier

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

internal object MainActivityLambda16 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() {
		val backIcon = Icons.AutoMirrored.Filled.ArrowBack
		// Screen readers announce "Zurück" for this icon.
		Icon(imageVector = backIcon, contentDescription = "Zur\u00fcck")
	}
}
