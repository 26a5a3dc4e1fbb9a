/*
 * Replays the stall location dialog with the stored appState, place, callback and index: kind 0
 * calls recomposeStallLocationDialog, and any other kind reshowStallLocationDialog, adding the two
 * invoke arguments.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Composable-Funktion. */
public final class StallLocationCallback implements a4.e_2 {

    public final int kind;

    public final AppState appState;
    public final Place place;
    public final a_2 callback;
    public final int index;

    public StallLocationCallback(
        AppState appState,
        Place place,
        a_2 callback,
        int index,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.place = place;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        // The second argument must be a non-null Integer, because it is unboxed before either
        // target runs.
        return switch (kind) {
            case 0 -> StallLocationKt.recomposeStallLocationDialog(appState, place, callback, index,
                (n_2) obj, ((Integer) changedObj).intValue());
            default -> StallLocationKt.reshowStallLocationDialog(appState, place, callback, index,
                (n_2) obj, ((Integer) changedObj).intValue());
        };
    }
}
