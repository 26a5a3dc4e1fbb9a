/*
 * A stateless two-parameter function object that passes the literal "Name" to u3_2.b unless the
 * composer lets it skip.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2

internal object ComposableSingletonsBirdsScreens12 : (n_2, Int) -> Unit {
  override fun invoke(composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 3) == 2) {
      // Reached for changed 2 or 6, but not 1 or 3; the cast throws for any other composer type.
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    u3_2.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
  }
}
