/*
 * A stateless two-parameter function object that passes the literal "Typisches Gewicht (g,
 * optional)" to u3_2.b.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2

internal object ComposableSingletonsBirdsScreens13 : (n_2, Int) -> Unit {
  override fun invoke(composer: n_2, changed: Int) {
    // nothing changed: let the composer skip this group
    if ((changed and 3) == 2) {
      val impl = composer as Q.r_2
      if (impl.G()) {
        impl.V()
        return
      }
    }
    // The label is only a literal; nothing here reads or checks a weight value.
    u3_2.b("Typisches Gewicht (g, optional)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
        null, null, composer, 6, 0, 131070)
  }
}
