/*
 * Builds four function values once, when the object initializes, by wrapping each ReportScreen
 * lambda singleton in a_2 with a constant integer and false.
 */
package de.ixmelix.eier

import Q.n_2
import Y.a_2

// Composable lambda instances, each wrapped with its fixed group key
internal object ReportScreenLambdas {
    internal val lambda1: Function2<n_2, Int, Any?> = a_2(837325823, ReportScreenLambda1, false)
    internal val lambda2: Function2<n_2, Int, Any?> = a_2(1395422006, ReportScreenLambda2, false)
    /**
     * lambda3 and lambda4 wrap the three-argument singletons, hence Function3, while lambda1 and
     * lambda2 are typed Function2.
     */
    internal val lambda3: Function3<Any?, n_2, Int, Any?> = a_2(-406678254, ReportScreenLambda3, false)
    internal val lambda4: Function3<Any?, n_2, Int, Any?> = a_2(-1613604535, ReportScreenLambda4, false)
}
