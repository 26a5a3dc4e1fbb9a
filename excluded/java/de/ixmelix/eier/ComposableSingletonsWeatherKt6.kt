/*
 * Emits the text Abbrechen through u3_2.b, or only calls V() when skipping applies.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import y.l0_2

internal object ComposableSingletonsWeatherKt6 : Function3<l0_2, n_2?, Int, Unit> {
  public override fun invoke(scope: l0_2, composer: n_2?, changed: Int) {
    // Skips when changed and 17 is 16 (bit 4 set, bit 0 clear) and G() returns true.
    if ((changed and 17) != 16 || !(composer as r_2).G()) {
      u3_2.b("Abbrechen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)} else {
      (composer as r_2).V()
    }
  }
}
