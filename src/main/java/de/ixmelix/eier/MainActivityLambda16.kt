/*
 * Draws a back-arrow icon in a composable slot. The ImageVector is built only while
 * CachedIcons.backIcon is null and is then stored there, so later recompositions reuse it.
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

internal object MainActivityLambda16 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() {
		// The icon is built on first use and cached afterwards
		var backIcon: ImageVector? = CachedIcons.backIcon
		if (backIcon == null) {
			// With autoMirror = true, Compose flips the arrow in right-to-left layouts. The
			// 24-unit viewport matches the 24 dp size, so one path unit equals one dp.
			val builder = ImageVector.Builder(name = "AutoMirrored.Filled.ArrowBack", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = true)
			// This builds one closed outline. The shaft spans x 20 to 7.83 between y 11 and 13,
			// and the tip sits at (4, 12).
			val pathBuilder = PathBuilder()
			.moveTo(20.0f, 11.0f)
			.horizontalLineTo(7.83f)
			.lineToRelative(5.59f, -5.59f)
			.lineTo(12.0f, 4.0f)
			.lineToRelative(-8.0f, 8.0f)
			.lineToRelative(8.0f, 8.0f)
			.lineToRelative(1.41f, -1.41f)
			.lineTo(7.83f, 13.0f)
			.horizontalLineTo(20.0f)
			.verticalLineToRelative(-2.0f)
			.close()
			builder.addPath(pathData = pathBuilder.nodes, fill = SolidColor(Color.Black))
			backIcon = builder.build()
			CachedIcons.backIcon = backIcon
		}
		Icon(imageVector = backIcon, contentDescription = "Zur\u00fcck")
	}
}
