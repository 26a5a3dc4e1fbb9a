package de.ixmelix.eier

import N.u3_2
import Q.n_2
import y.l0_2

internal object ComposableSingletonsBirdsScreens10 : (l0_2, n_2, Int) -> Unit {
  override fun invoke(scope: l0_2, composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 0x11) == 16) {
      // Reached for changed 16 or 48, but not 17.
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    u3_2.b("\ud83d\udcf7 Foto", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
        6, 0, 131070)
  }
}
