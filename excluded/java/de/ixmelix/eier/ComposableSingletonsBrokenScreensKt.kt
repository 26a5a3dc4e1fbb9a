/*
 * Builds eight shared wrappers once, each by calling a_2 with an integer key, one
 * ComposableSingletonsBrokenScreensKt object and false. Seven are typed f_2; lambda_8 alone is
 * e_2, matching the two-argument ComposableSingletonsBrokenScreensKt8.
 */
package de.ixmelix.eier

import Y.a_2
import a4.e_2
import a4.f_2

internal object ComposableSingletonsBrokenScreensKt {
    @JvmField
    var lambda_1: f_2 = a_2(-1690613733, ComposableSingletonsBrokenScreensKt1, false)

    @JvmField
    var lambda_2: f_2 = a_2(-655567918, ComposableSingletonsBrokenScreensKt2, false)

    @JvmField
    var lambda_3: f_2 = a_2(760737058, ComposableSingletonsBrokenScreensKt3, false)

    @JvmField
    var lambda_4: f_2 = a_2(-1404059364, ComposableSingletonsBrokenScreensKt4, false)

    @JvmField
    var lambda_5: f_2 = a_2(1267433239, ComposableSingletonsBrokenScreensKt5, false)

    @JvmField
    var lambda_6: f_2 = a_2(-1305315974, ComposableSingletonsBrokenScreensKt6, false)

    @JvmField
    var lambda_7: f_2 = a_2(1342288380, ComposableSingletonsBrokenScreensKt7, false)

    @JvmField
    var lambda_8: e_2 = a_2(-1952812783, ComposableSingletonsBrokenScreensKt8, false)
}
