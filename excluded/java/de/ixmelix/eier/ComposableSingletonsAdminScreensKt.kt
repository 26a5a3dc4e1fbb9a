/*
 * Holds thirty-three internal vals, lambda_1 through lambda_33, each set once by calling a_2 with
 * an integer key, one of the ComposableSingletonsAdminScreensKt objects, and false. Because they
 * live in a Kotlin object, all of them are built together on first access to the object and then
 * shared by every reader. Callers should pick a field by its declared type as well as its name,
 * since two different types are used.
 */
package de.ixmelix.eier

import Y.a_2
import a4.e_2
import a4.f_2

// Shared composable lambda instances of the admin screens, each under its composition key
object ComposableSingletonsAdminScreensKt {

    /**
     * Every key in this object is distinct. The key is paired with a singleton object rather than
     * a fresh lambda, and the val is set only once, so every read of lambda_1 returns the same
     * instance.
     */
    internal val lambda_1: f_2<*, *, *, *> = a_2(
        1955081119,
        ComposableSingletonsAdminScreensKt1,
        false
    )

    /**
     * The e_2-typed fields with three type arguments are lambda_2, 3, 8, 19, 20, 22, 23, 27, 30,
     * 32 and 33, which makes eleven. The other twenty-two are f_2 with four, matching the f_2
     * objects that implement a three-parameter invoke.
     */
    internal val lambda_2: e_2<*, *, *> = a_2(
        -1409738318,
        ComposableSingletonsAdminScreensKt12,
        false
    )

    internal val lambda_3: e_2<*, *, *> = a_2(
        -393518191,
        ComposableSingletonsAdminScreensKt23,
        false
    )

    /**
     * lambda_4 through lambda_9 wrap Kt28 to Kt33, the highest suffixes. Suffixes 2 to 27 follow
     * from lambda_10 onward, except 12 and 23, which lambda_2 and lambda_3 take.
     */
    internal val lambda_4: f_2<*, *, *, *> = a_2(
        -366546079,
        ComposableSingletonsAdminScreensKt28,
        false
    )

    internal val lambda_5: f_2<*, *, *, *> = a_2(
        963191175,
        ComposableSingletonsAdminScreensKt29,
        false
    )

    internal val lambda_6: f_2<*, *, *, *> = a_2(
        -876382534,
        ComposableSingletonsAdminScreensKt30,
        false
    )

    internal val lambda_7: f_2<*, *, *, *> = a_2(
        -1271532066,
        ComposableSingletonsAdminScreensKt31,
        false
    )

    internal val lambda_8: e_2<*, *, *> = a_2(
        -1919028875,
        ComposableSingletonsAdminScreensKt32,
        false
    )

    internal val lambda_9: f_2<*, *, *, *> = a_2(
        1521380592,
        ComposableSingletonsAdminScreensKt33,
        false
    )

    /**
     * Field numbers and object suffixes do not line up. lambda_10 wraps Kt2 while lambda_2 wraps
     * Kt12, so find a field's body by the object it names, not by its index.
     */
    internal val lambda_10: f_2<*, *, *, *> = a_2(
        -926619741,
        ComposableSingletonsAdminScreensKt2,
        false
    )

    internal val lambda_11: f_2<*, *, *, *> = a_2(
        -1439541806,
        ComposableSingletonsAdminScreensKt3,
        false
    )

    internal val lambda_12: f_2<*, *, *, *> = a_2(
        -1379647271,
        ComposableSingletonsAdminScreensKt4,
        false
    )

    internal val lambda_13: f_2<*, *, *, *> = a_2(
        923497202,
        ComposableSingletonsAdminScreensKt5,
        false
    )

    internal val lambda_14: f_2<*, *, *, *> = a_2(
        -1075941648,
        ComposableSingletonsAdminScreensKt6,
        false
    )

    internal val lambda_15: f_2<*, *, *, *> = a_2(
        -284363317,
        ComposableSingletonsAdminScreensKt7,
        false
    )

    internal val lambda_16: f_2<*, *, *, *> = a_2(
        919503632,
        ComposableSingletonsAdminScreensKt8,
        false
    )

    internal val lambda_17: f_2<*, *, *, *> = a_2(
        -48457297,
        ComposableSingletonsAdminScreensKt9,
        false
    )

    internal val lambda_18: f_2<*, *, *, *> = a_2(
        1947359096,
        ComposableSingletonsAdminScreensKt10,
        false
    )

    internal val lambda_19: e_2<*, *, *> = a_2(
        -460084382,
        ComposableSingletonsAdminScreensKt11,
        false
    )

    internal val lambda_20: e_2<*, *, *> = a_2(
        1645719397,
        ComposableSingletonsAdminScreensKt13,
        false
    )

    internal val lambda_21: f_2<*, *, *, *> = a_2(
        -118333119,
        ComposableSingletonsAdminScreensKt14,
        false
    )

    internal val lambda_22: e_2<*, *, *> = a_2(
        -706663617,
        ComposableSingletonsAdminScreensKt15,
        false
    )

    internal val lambda_23: e_2<*, *, *> = a_2(
        321054774,
        ComposableSingletonsAdminScreensKt16,
        false
    )

    internal val lambda_24: f_2<*, *, *, *> = a_2(
        1255509796,
        ComposableSingletonsAdminScreensKt17,
        false
    )

    internal val lambda_25: f_2<*, *, *, *> = a_2(
        -862617016,
        ComposableSingletonsAdminScreensKt18,
        false
    )

    internal val lambda_26: f_2<*, *, *, *> = a_2(
        1929251974,
        ComposableSingletonsAdminScreensKt19,
        false
    )

    internal val lambda_27: e_2<*, *, *> = a_2(
        1802607697,
        ComposableSingletonsAdminScreensKt20,
        false
    )

    internal val lambda_28: f_2<*, *, *, *> = a_2(
        -234494380,
        ComposableSingletonsAdminScreensKt21,
        false
    )

    internal val lambda_29: f_2<*, *, *, *> = a_2(
        -509143611,
        ComposableSingletonsAdminScreensKt22,
        false
    )

    internal val lambda_30: e_2<*, *, *> = a_2(
        1832390162,
        ComposableSingletonsAdminScreensKt24,
        false
    )

    internal val lambda_31: f_2<*, *, *, *> = a_2(
        -537643901,
        ComposableSingletonsAdminScreensKt25,
        false
    )

    internal val lambda_32: e_2<*, *, *> = a_2(
        1775389582,
        ComposableSingletonsAdminScreensKt26,
        false
    )

    /**
     * false is the third argument in all thirty-three calls, so no field differs from the others
     * there.
     */
    internal val lambda_33: e_2<*, *, *> = a_2(
        1761139437,
        ComposableSingletonsAdminScreensKt27,
        false
    )
}
