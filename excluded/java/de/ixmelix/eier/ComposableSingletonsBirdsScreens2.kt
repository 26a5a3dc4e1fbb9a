/*
 * A stateless three-parameter function object that ignores scope and calls u3_2.b once with
 * "Speichern".
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import y.l0_2

/**
 * role: save
 */
internal object ComposableSingletonsBirdsScreens2 : (l0_2, n_2, Int) -> Unit {
  override fun invoke(scope: l0_2, composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 0x11) == 16) {
      // Entered when changed has the 16 bit set and the 1 bit clear, as with 16 or 48; with 17,
      // u3_2.b is always called.
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    u3_2.b("Speichern", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
        131070)
  }
}
