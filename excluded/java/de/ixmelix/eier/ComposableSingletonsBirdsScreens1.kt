package de.ixmelix.eier

import N.a1_2
import Q.n_2
import Y2.g_2

/**
 * role: icon
 */
internal object ComposableSingletonsBirdsScreens1 : (n_2, Int) -> Unit {
  override fun invoke(composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 3) == 2) {
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    // This draws unless changed masks to 2 and G() holds, so 0 or 3 always draw.
    a1_2.a(g_2.q(), "Huhn hinzufügen", null, 0L, composer, 48, 12)
  }
}
