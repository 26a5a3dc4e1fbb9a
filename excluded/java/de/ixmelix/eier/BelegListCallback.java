/*
 * Replays one of four list-level calls on a stored item list: kind 0 calls restartBelegList, 1
 * restartBelegGroups, 2 restartBelegTotals, and any other value restartBelegOverview. Each
 * receives appState, items, index and the two invoke arguments.
 */
package de.ixmelix.eier;

import Q.n_2;

import java.util.List;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Composable-Funktion. */
public final class BelegListCallback implements a4.e_2 {

    public final int kind;

    public final AppState appState;
    /**
     * Raw List kept by reference and passed unchanged to whichever target kind selects.
     */
    public final List items;
    public final int index;

    public BelegListCallback(
        AppState appState,
        List items,
        int index,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        return switch (kind) {
            case 0 -> BelegeScreensKt.restartBelegList(appState, items, index, (n_2) obj, ((Integer) changedObj).intValue());
            case 1 -> BelegeScreensKt.restartBelegGroups(appState, items, index, (n_2) obj, ((Integer) changedObj).intValue());
            case 2 -> BelegeScreensKt.restartBelegTotals(appState, items, index, (n_2) obj, ((Integer) changedObj).intValue());
            default -> BelegeScreensKt.restartBelegOverview(appState, items, index, (n_2) obj, ((Integer) changedObj).intValue());
        };
    }
}
