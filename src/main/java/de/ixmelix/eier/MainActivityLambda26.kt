/*
 * Supplies row content for a capture button, laid out in order as a camera icon, a gap of Dim.gap,
 * and the label "Eier erfassen" in titleMedium style. The camera ImageVector is built on the first
 * call and stored in CameraIcons.camera. It is made of two addPath calls on one builder: the lens
 * first, then the camera body.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import cameracache.CameraIcons

internal object MainActivityLambda26 : @Composable (RowScope) -> Unit {
	@Composable
	override operator fun invoke(p1: RowScope) {
		// The icon is built on first use and cached afterwards
		var camera: ImageVector? = CameraIcons.camera
		if (camera == null) {
			val builder = ImageVector.Builder(name = "Filled.PhotoCamera", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false)
			// One black colour is shared by both fills. Icon applies its own tint when drawing.
			val black = Color.Black
			// Lens: a full circle drawn as two arcs
			val list = ArrayList<PathNode>(32)
			list.add(PathNode.MoveTo(12.0f, 12.0f))
			// The lens starts 3.2 units left of the centre, at (8.8, 12). Two half arcs of radius
			// 3.2 reach (15.2, 12) and return. An SVG-style arc whose start and end points
			// coincide draws nothing, so a single arc could not close the circle.
			list.add(PathNode.RelativeMoveTo(-3.2f, 0.0f))
			list.add(PathNode.RelativeArcTo(3.2f, 3.2f, 0.0f, true, true, 6.4f, 0.0f))
			list.add(PathNode.RelativeArcTo(3.2f, 3.2f, 0.0f, true, true, -6.4f, 0.0f))
			builder.addPath(pathData = list, fill = SolidColor(black))
			// The body outline spans x 2 to 22 and y 4 to 20, with corners of radius 2 and a
			// raised part from x 9 to 15 at y 2. A second subpath traces a circle of radius 5
			// around (12, 12).
			val pathBuilder = PathBuilder()
			.moveTo(9.0f, 2.0f)
			.lineTo(7.17f, 4.0f)
			.lineTo(4.0f, 4.0f)
			.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
			.verticalLineToRelative(12.0f)
			.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
			.horizontalLineToRelative(16.0f)
			.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
			.lineTo(22.0f, 6.0f)
			.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
			.horizontalLineToRelative(-3.17f)
			.lineTo(15.0f, 2.0f)
			.lineTo(9.0f, 2.0f)
			.close()
			.moveTo(12.0f, 17.0f)
			.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
			.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
			.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
			.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
			.close()
			builder.addPath(pathData = pathBuilder.nodes, fill = SolidColor(black))
			camera = builder.build()
			CameraIcons.camera = camera
		}
		// A null description keeps screen readers from announcing the icon on its own, since the
		// Text beside it carries the label.
		Icon(imageVector = camera, contentDescription = null)
		Spacer(modifier = Modifier.width(Dim.gap))
		Text("Eier erfassen", style = MaterialTheme.typography.titleMedium)
	}
}
