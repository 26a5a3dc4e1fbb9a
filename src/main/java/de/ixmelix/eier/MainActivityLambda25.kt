/*
 * Draws a right-pointing chevron described as "Nächster Tag" (next day). The ImageVector is built
 * once and cached in NextIcons.nextDay.
 */
package de.ixmelix.eier

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import daycache.NextIcons

internal object MainActivityLambda25 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() {
		// The icon is built on first use and cached afterwards
		var nextDay: ImageVector? = NextIcons.nextDay
		if (nextDay == null) {
			val builder = ImageVector.Builder(name = "AutoMirrored.Filled.KeyboardArrowRight", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = true)
			val list = ArrayList<PathNode>(32)
			// Here is the traced outline. It goes (8.59, 16.59) → (13.17, 12) → (8.59, 7.41) →
			// (10, 6), then to the tip (16, 12), then to (10, 18), and by (−1.41, −1.41) back to
			// the start. This mirrors the left chevron, whose tip is at x 8.
			list.add(PathNode.MoveTo(8.59f, 16.59f))
			list.add(PathNode.LineTo(13.17f, 12.0f))
			list.add(PathNode.LineTo(8.59f, 7.41f))
			list.add(PathNode.LineTo(10.0f, 6.0f))
			list.add(PathNode.RelativeLineTo(6.0f, 6.0f))
			list.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
			list.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
			list.add(PathNode.Close)
			builder.addPath(pathData = list, fill = SolidColor(Color.Black))
			nextDay = builder.build()
			NextIcons.nextDay = nextDay
		}
		Icon(imageVector = nextDay, contentDescription = "N\u00e4chster Tag")
	}
}
