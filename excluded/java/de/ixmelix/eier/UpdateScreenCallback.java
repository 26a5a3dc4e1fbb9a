/*
 * Holds every argument of the update dialog call and passes them unchanged, together with the two
 * invoke arguments, to recomposeUpdateDialog on each invoke. There is no kind selector.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;

/** Lambda-Klasse, die die Update-Composable-Funktion erneut aufruft. */
public final class UpdateScreenCallback implements a4.e_2 {

    public final UpdateInfo info;
    public final String version;
    public final int limit;
    public final UpdatePhase phase;
    public final a_2 actionA;
    public final a_2 actionB;
    public final a_2 actionC;
    public final a_2 actionD;
    /**
     * Passed along as the ninth argument, just before the two invoke arguments; it is neither read
     * nor changed here.
     */
    public final int flags;

    public UpdateScreenCallback(
        UpdateInfo info,
        String version,
        int limit,
        UpdatePhase phase,
        a_2 actionA,
        a_2 actionB,
        a_2 actionC,
        a_2 actionD,
        int flags
    ) {
        this.info = info;
        this.version = version;
        this.limit = limit;
        this.phase = phase;
        this.actionA = actionA;
        this.actionB = actionB;
        this.actionC = actionC;
        this.actionD = actionD;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        // The second invoke argument is unboxed from Integer, so it must be non-null.
        return UpdateScreensKt.recomposeUpdateDialog(
            info, version, limit,
            phase, actionA, actionB,
            actionC, actionD, flags,
            (n_2) obj, ((Integer) changedObj).intValue());
    }
}
