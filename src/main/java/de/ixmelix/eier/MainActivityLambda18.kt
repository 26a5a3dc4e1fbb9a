package de.ixmelix.eier

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync

internal object MainActivityLambda18 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() {
		val syncIcon = Icons.Filled.Sync
		// Screen readers announce "Synchronisieren"; without a description the icon would be
		// unlabelled.
		Icon(imageVector = syncIcon, contentDescription = "Synchronisieren")
	}
}
