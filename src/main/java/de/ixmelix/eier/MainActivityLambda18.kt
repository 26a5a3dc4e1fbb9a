/*
 * Draws a sync icon of two circling arrows. The ImageVector is built on the first call and stored
 * in CachedIcons.syncIcon, and every later call passes the cached instance to Icon.
 */
package de.ixmelix.eier

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import iconcache.CachedIcons

internal object MainActivityLambda18 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() {
		// The icon is built on first use and cached afterwards
		var syncIcon: ImageVector? = CachedIcons.syncIcon
		if (syncIcon == null) {
			// autoMirror = false keeps the arrows' turning direction the same in right-to-left
			// layouts.
			val builder = ImageVector.Builder(name = "Filled.Sync", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false)
			// The path has two closed subpaths that are point-symmetric about the centre (12, 12).
			// The upper one starts at (12, 4) with its arrowhead reaching (12, 1). The lower one
			// mirrors it, passing (12, 20) with its arrowhead reaching (12, 23).
			val pathBuilder = PathBuilder()
			.moveTo(12.0f, 4.0f)
			.lineTo(12.0f, 1.0f)
			.lineTo(8.0f, 5.0f)
			.lineToRelative(4.0f, 4.0f)
			.lineTo(12.0f, 6.0f)
			.curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
			.curveToRelative(0.0f, 1.01f, -0.25f, 1.97f, -0.7f, 2.8f)
			.lineToRelative(1.46f, 1.46f)
			.curveTo(19.54f, 15.03f, 20.0f, 13.57f, 20.0f, 12.0f)
			.curveToRelative(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
			.close()
			.moveTo(12.0f, 18.0f)
			.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
			.curveToRelative(0.0f, -1.01f, 0.25f, -1.97f, 0.7f, -2.8f)
			.lineTo(5.24f, 7.74f)
			.curveTo(4.46f, 8.97f, 4.0f, 10.43f, 4.0f, 12.0f)
			.curveToRelative(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
			.verticalLineToRelative(3.0f)
			.lineToRelative(4.0f, -4.0f)
			.lineToRelative(-4.0f, -4.0f)
			.verticalLineToRelative(3.0f)
			.close()
			builder.addPath(pathData = pathBuilder.nodes, fill = SolidColor(Color.Black))
			syncIcon = builder.build()
			CachedIcons.syncIcon = syncIcon
		}
		// The content description gives screen readers a label, because the icon carries no
		// visible text.
		Icon(imageVector = syncIcon, contentDescription = "Synchronisieren")
	}
}
