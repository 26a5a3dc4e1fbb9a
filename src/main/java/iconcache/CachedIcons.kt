package iconcache

import androidx.compose.ui.graphics.vector.ImageVector

/** Built once by MainActivityLambda16 (back arrow) and MainActivityLambda18 (sync) and kept for later compositions. */
object CachedIcons {
    var backIcon: ImageVector? = null
    var syncIcon: ImageVector? = null
}
