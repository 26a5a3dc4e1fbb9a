/*
 * Holds ten internal Function3 values, each made once in this object by calling a_2 with an
 * integer, one AdmissionScreens lambda reference and false.
 */
package de.ixmelix.eier

import Y.a_2

// Stabile Singleton-Instanzen für Compose-Lambdas
object AdmissionScreensSingletons {
    /**
     * Star projections hide the parameter and result types, so callers must cast before invoking.
     */
    internal val lambda1: Function3<*, *, *, *> = a_2(-1708409564, AdmissionScreensLambda1, false)

    /**
     * Field numbers do not track the referenced function: here lambda2 passes Lambda3, and
     * lambda10 passes Lambda2.
     */
    internal val lambda2: Function3<*, *, *, *> = a_2(2084625404, AdmissionScreensLambda3, false)

    internal val lambda3: Function3<*, *, *, *> = a_2(1967330471, AdmissionScreensLambda4, false)
    internal val lambda4: Function3<*, *, *, *> = a_2(443642969, AdmissionScreensLambda5, false)
    internal val lambda5: Function3<*, *, *, *> = a_2(1216090564, AdmissionScreensLambda6, false)
    internal val lambda6: Function3<*, *, *, *> = a_2(-1593970676, AdmissionScreensLambda7, false)
    internal val lambda7: Function3<*, *, *, *> = a_2(-702647192, AdmissionScreensLambda8, false)
    internal val lambda8: Function3<*, *, *, *> = a_2(-641074569, AdmissionScreensLambda9, false)
    internal val lambda9: Function3<*, *, *, *> = a_2(60899836, AdmissionScreensLambda10, false)
    internal val lambda10: Function3<*, *, *, *> = a_2(1361698046, AdmissionScreensLambda2, false)
}
