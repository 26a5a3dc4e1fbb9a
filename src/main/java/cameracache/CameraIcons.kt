package cameracache

import androidx.compose.ui.graphics.vector.ImageVector

/** Built once by MainActivityLambda26 (camera icon) and kept for later compositions. */
object CameraIcons { var camera: ImageVector? = null }
