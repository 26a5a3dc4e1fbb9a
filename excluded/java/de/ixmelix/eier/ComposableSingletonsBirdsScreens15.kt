/*
 * A stateless two-parameter function object that passes the literal "Notiz" to u3_2.b unless
 * skipped.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2

internal object ComposableSingletonsBirdsScreens15 : (n_2, Int) -> Unit {
  override fun invoke(composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 3) == 2) {
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    // Same call shape as the other two-parameter Birds objects; only the string differs.
    u3_2.b("Notiz", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
        131070)
  }
}
