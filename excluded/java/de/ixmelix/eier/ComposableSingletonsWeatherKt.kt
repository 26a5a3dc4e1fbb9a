/*
 * Builds eight lambdas once, when the object is first used. Each is made by passing a number, one
 * of the objects ComposableSingletonsWeatherKt1 through ComposableSingletonsWeatherKt8, and false
 * to a_2.
 */
package de.ixmelix.eier

import Y.a_2

/** Composable lambdas of the weather screen, each created once and shared. */
object ComposableSingletonsWeatherKt {

    internal val lambda_1: Function3<*, *, *, *> = a_2(1436163610, ComposableSingletonsWeatherKt1, false)

    internal val lambda_2: Function3<*, *, *, *> = a_2(-768488468, ComposableSingletonsWeatherKt2, false)

    internal val lambda_3: Function2<*, *, *> = a_2(-774780495, ComposableSingletonsWeatherKt3, false)

    internal val lambda_4: Function3<*, *, *, *> = a_2(-1310482006, ComposableSingletonsWeatherKt4, false)

    internal val lambda_5: Function3<*, *, *, *> = a_2(-1489808057, ComposableSingletonsWeatherKt5, false)

    /**
     * Wraps the object that emits the text Abbrechen.
     */
    internal val lambda_6: Function3<*, *, *, *> = a_2(938450565, ComposableSingletonsWeatherKt6, false)

    /**
     * Typed Function2 because the wrapped Ortsname object takes no scope argument, unlike the
     * Function3 ones.
     */
    internal val lambda_7: Function2<*, *, *> = a_2(1982899152, ComposableSingletonsWeatherKt7, false)

    internal val lambda_8: Function2<*, *, *> = a_2(-611601506, ComposableSingletonsWeatherKt8, false)
}
