/*
 * A stateless two-parameter function object that passes the literal "keiner" to u3_2.b unless
 * skipped.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2

internal object ComposableSingletonsBirdsScreens14 : (n_2, Int) -> Unit {
  override fun invoke(composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 3) == 2) {
      // Entered for changed 2 or 6; with changed 3, the call goes straight to u3_2.b.
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    u3_2.b("keiner", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
        131070)
  }
}
