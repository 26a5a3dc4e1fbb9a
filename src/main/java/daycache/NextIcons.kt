package daycache

import androidx.compose.ui.graphics.vector.ImageVector

/** Built once by MainActivityLambda25 (next-day arrow) and kept for later compositions. */
object NextIcons { var nextDay: ImageVector? = null }
