package de.ixmelix.eier

import N.u3_2
import Q.n_2
import y.l0_2

/**
 * role: delete
 */
internal object ComposableSingletonsBirdsScreens3 : (l0_2, n_2, Int) -> Unit {
  override fun invoke(scope: l0_2, composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 0x11) == 16) {
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    // Same arguments as ComposableSingletonsBirdsScreens2 except the string, which is written here
    // with a Unicode escape.
    u3_2.b("L\u00f6schen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
        131070)
  }
}
