package arrowcache

import androidx.compose.ui.graphics.vector.ImageVector

/** Built once by MainActivityLambda22 (previous-day arrow) and kept for later compositions. */
object LeftArrowIcons { var leftIcon: ImageVector? = null }
