/*
 * Builds fifteen shared wrappers once, each by calling a_2 with an integer key, one singleton
 * object and false. Fields typed e_2 hold wrappers of two-argument objects such as
 * ComposableSingletonsBirdsScreensKt6, and fields typed f_2 hold three-argument ones such as
 * ComposableSingletonsBirdsScreensKt4.
 */
package de.ixmelix.eier

import Y.a_2
import a4.e_2
import a4.f_2

internal object ComposableSingletonsBirdsScreensKt {
    @JvmField
    var lambda_1: e_2 = a_2(1355114464, ComposableSingletonsBirdsScreensKt1, false)

    @JvmField
    var lambda_10: f_2 = a_2(-7090581, ComposableSingletonsBirdsScreensKt2, false)

    @JvmField
    var lambda_11: f_2 = a_2(1296532718, ComposableSingletonsBirdsScreensKt3, false)

    @JvmField
    var lambda_12: f_2 = a_2(-1033340621, ComposableSingletonsBirdsScreensKt4, false)

    @JvmField
    var lambda_13: f_2 = a_2(-1656622223, ComposableSingletonsBirdsScreensKt5, false)

    @JvmField
    var lambda_14: e_2 = a_2(496589628, ComposableSingletonsBirdsScreensKt6, false)

    @JvmField
    var lambda_15: e_2 = a_2(-1962534821, ComposableSingletonsBirdsScreensKt7, false)

    @JvmField
    var lambda_2: f_2 = a_2(-1232000809, ComposableSingletonsBirdsScreensKt8, false)

    @JvmField
    var lambda_3: f_2 = a_2(-507325537, ComposableSingletonsBirdsScreensKt9, false)

    @JvmField
    var lambda_4: f_2 = a_2(987587594, ComposableSingletonsBirdsScreensKt10, false)

    @JvmField
    var lambda_5: f_2 = a_2(-1243741517, ComposableSingletonsBirdsScreensKt11, false)

    @JvmField
    var lambda_6: e_2 = a_2(-321301141, ComposableSingletonsBirdsScreensKt12, false)

    @JvmField
    var lambda_7: e_2 = a_2(-1378428605, ComposableSingletonsBirdsScreensKt13, false)

    @JvmField
    var lambda_8: e_2 = a_2(-1782543989, ComposableSingletonsBirdsScreensKt14, false)

    @JvmField
    var lambda_9: e_2 = a_2(1128235156, ComposableSingletonsBirdsScreensKt15, false)
}
