/*
 * Holds thirty-nine function objects in one Kotlin object. Each is built once, in declaration
 * order, when the object is first accessed, by passing an Int key, a function and false to a_2.
 * Thirty fields are declared as Function3 and nine as Function2, all with starred type arguments,
 * so callers must know the parameter shapes themselves. Every field except lambda-17 wraps a
 * separate ComposableSingletonsBelegeScreens object, while lambda-17 defines its body inline. The
 * wrapped object's suffix does not follow the field index: lambda-2 uses
 * ComposableSingletonsBelegeScreens12, and lambda-10 uses ComposableSingletonsBelegeScreens2.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Y.a_2
import y.l0_2

internal object ComposableSingletonsBelegeScreens {
  /**
   * No two of the thirty-nine keys passed to a_2 are equal. Keep it that way when adding a field,
   * since nothing here checks it.
   */
  internal val `lambda-1`: Function3<*, *, *, *> = a_2(-1406136964, ComposableSingletonsBelegeScreens1, false)

  internal val `lambda-2`: Function3<*, *, *, *> = a_2(-202040832, ComposableSingletonsBelegeScreens12, false)

  internal val `lambda-3`: Function3<*, *, *, *> = a_2(-1444832868, ComposableSingletonsBelegeScreens23, false)

  internal val `lambda-4`: Function3<*, *, *, *> = a_2(646561293, ComposableSingletonsBelegeScreens34, false)

  internal val `lambda-5`: Function3<*, *, *, *> = a_2(849986500, ComposableSingletonsBelegeScreens35, false)

  internal val `lambda-6`: Function3<*, *, *, *> = a_2(-1020916565, ComposableSingletonsBelegeScreens36, false)

  internal val `lambda-7`: Function3<*, *, *, *> = a_2(-237205125, ComposableSingletonsBelegeScreens37, false)

  internal val `lambda-8`: Function3<*, *, *, *> = a_2(871228949, ComposableSingletonsBelegeScreens38, false)

  internal val `lambda-9`: Function3<*, *, *, *> = a_2(-1830935021, ComposableSingletonsBelegeScreens39, false)

  internal val `lambda-10`: Function3<*, *, *, *> = a_2(858427998, ComposableSingletonsBelegeScreens2, false)

  internal val `lambda-11`: Function3<*, *, *, *> = a_2(-1594076935, ComposableSingletonsBelegeScreens3, false)

  internal val `lambda-12`: Function3<*, *, *, *> = a_2(-534205784, ComposableSingletonsBelegeScreens4, false)

  /**
   * This is the first of the nine Function2 fields (13 to 15, 30, 31 and 34 to 37), which are
   * declared with two parameters instead of the three taken by lambda-17's body.
   */
  internal val `lambda-13`: Function2<*, *, *> = a_2(-1506010980, ComposableSingletonsBelegeScreens5, false)

  internal val `lambda-14`: Function2<*, *, *> = a_2(87228814, ComposableSingletonsBelegeScreens6, false)

  internal val `lambda-15`: Function2<*, *, *> = a_2(1637238661, ComposableSingletonsBelegeScreens7, false)

  internal val `lambda-16`: Function3<*, *, *, *> = a_2(379024849, ComposableSingletonsBelegeScreens8, false)

  /**
   * The first parameter, typed l0_2, is ignored. Composer is cast to Q.r_2 only after the mask
   * test passes, because && stops on a false left side. With changed 16 or 48, G() is reached;
   * with 17, the call goes straight to u3_2.b.
   */
  internal val `lambda-17`: Function3<*, *, *, *> = a_2(1822414138, { _: l0_2, composer: n_2, changed: Int ->
    // nothing changed: let the composer skip this group
    if ((changed and 0x11) == 16 && (composer as Q.r_2).G()) {
      (composer as Q.r_2).V()
    } else {
      // This runs whenever the skip test fails or G() returns false, calling
      // FarmScreensKt.getRED(composer, 0) anew each time for the third argument. Apart from
      // "entfernen", it differs from the Birds u3_2.b calls only in that third argument and in the
      // last Int: 131066 instead of 131070, which differ by the bit of value 4.
      u3_2.b("entfernen", null, FarmScreensKt.getRED(composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
          null, null, composer, 6, 0, 131066)
    }
  }, false)

  internal val `lambda-18`: Function3<*, *, *, *> = a_2(1642756246, ComposableSingletonsBelegeScreens10, false)

  internal val `lambda-19`: Function3<*, *, *, *> = a_2(229734733, ComposableSingletonsBelegeScreens11, false)

  internal val `lambda-20`: Function3<*, *, *, *> = a_2(-846567128, ComposableSingletonsBelegeScreens13, false)

  internal val `lambda-21`: Function3<*, *, *, *> = a_2(1235300612, ComposableSingletonsBelegeScreens14, false)

  internal val `lambda-22`: Function3<*, *, *, *> = a_2(1996330527, ComposableSingletonsBelegeScreens15, false)

  internal val `lambda-23`: Function3<*, *, *, *> = a_2(209780556, ComposableSingletonsBelegeScreens16, false)

  internal val `lambda-24`: Function3<*, *, *, *> = a_2(-1035109757, ComposableSingletonsBelegeScreens17, false)

  internal val `lambda-25`: Function3<*, *, *, *> = a_2(-1469701028, ComposableSingletonsBelegeScreens18, false)

  internal val `lambda-26`: Function3<*, *, *, *> = a_2(1666293511, ComposableSingletonsBelegeScreens19, false)

  internal val `lambda-27`: Function3<*, *, *, *> = a_2(-1557945654, ComposableSingletonsBelegeScreens20, false)

  internal val `lambda-28`: Function3<*, *, *, *> = a_2(1374144277, ComposableSingletonsBelegeScreens21, false)

  internal val `lambda-29`: Function3<*, *, *, *> = a_2(1690675326, ComposableSingletonsBelegeScreens22, false)

  internal val `lambda-30`: Function2<*, *, *> = a_2(244963018, ComposableSingletonsBelegeScreens24, false)

  internal val `lambda-31`: Function2<*, *, *> = a_2(-1122004822, ComposableSingletonsBelegeScreens25, false)

  internal val `lambda-32`: Function3<*, *, *, *> = a_2(-858450298, ComposableSingletonsBelegeScreens26, false)

  internal val `lambda-33`: Function3<*, *, *, *> = a_2(-513622136, ComposableSingletonsBelegeScreens27, false)

  internal val `lambda-34`: Function2<*, *, *> = a_2(1485464029, ComposableSingletonsBelegeScreens28, false)

  internal val `lambda-35`: Function2<*, *, *> = a_2(1075999449, ComposableSingletonsBelegeScreens29, false)

  internal val `lambda-36`: Function2<*, *, *> = a_2(1676591050, ComposableSingletonsBelegeScreens30, false)

  internal val `lambda-37`: Function2<*, *, *> = a_2(826856577, ComposableSingletonsBelegeScreens31, false)

  internal val `lambda-38`: Function3<*, *, *, *> = a_2(1858055428, ComposableSingletonsBelegeScreens32, false)

  internal val `lambda-39`: Function3<*, *, *, *> = a_2(-879535301, ComposableSingletonsBelegeScreens33, false)
}
