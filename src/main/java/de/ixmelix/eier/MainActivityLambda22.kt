/*
 * Draws a left-pointing chevron described as "Vortag" (previous day). The ImageVector is built
 * once and kept in LeftArrowIcons.leftIcon, separately from the other icon caches.
 */
package de.ixmelix.eier

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import arrowcache.LeftArrowIcons

internal object MainActivityLambda22 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() {
		// The icon is built on first use and cached afterwards
		var leftIcon: ImageVector? = LeftArrowIcons.leftIcon
		if (leftIcon == null) {
			val builder = ImageVector.Builder(name = "AutoMirrored.Filled.KeyboardArrowLeft", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = true)
			// The list is filled with PathNode objects directly, without a PathBuilder. Only eight
			// nodes are added, so capacity 32 is room to spare.
			val list = ArrayList<PathNode>(32)
			// Here is the traced outline. It moves from (15.41, 16.59) to (10.83, 12), then by
			// (4.58, −4.59) to (15.41, 7.41), then to (14, 6). From there it goes to the tip (8,
			// 12), then to (14, 18), and by (1.41, −1.41) back to the start.
			list.add(PathNode.MoveTo(15.41f, 16.59f))
			list.add(PathNode.LineTo(10.83f, 12.0f))
			list.add(PathNode.RelativeLineTo(4.58f, -4.59f))
			list.add(PathNode.LineTo(14.0f, 6.0f))
			list.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
			list.add(PathNode.RelativeLineTo(6.0f, 6.0f))
			list.add(PathNode.RelativeLineTo(1.41f, -1.41f))
			list.add(PathNode.Close)
			builder.addPath(pathData = list, fill = SolidColor(Color.Black))
			leftIcon = builder.build()
			LeftArrowIcons.leftIcon = leftIcon
		}
		Icon(imageVector = leftIcon, contentDescription = "Vortag")
	}
}
