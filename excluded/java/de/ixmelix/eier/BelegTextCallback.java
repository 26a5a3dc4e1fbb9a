/*
 * Stores a text value with its callback and replays them on invoke: kind 0 calls
 * restartBelegTextInput, and any other kind calls restartBelegFilterInput, with identical
 * arguments.
 */
package de.ixmelix.eier;

import Q.n_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Composable-Funktion. */
public final class BelegTextCallback implements a4.e_2 {

    public final int kind;

    public final AppState appState;
    public final String text;
    public final a4.c_2 callback;
    public final int index;

    public BelegTextCallback(
        AppState appState,
        String text,
        a4.c_2 callback,
        int index,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.text = text;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        // Both branches cast the first invoke argument and unbox the second as Integer, so a wrong
        // type fails with ClassCastException before the target runs.
        return switch (kind) {
            case 0 -> BelegeScreensKt.restartBelegTextInput(
                appState, text, callback, index, (n_2) obj, ((Integer) changedObj).intValue());
            default -> BelegeScreensKt.restartBelegFilterInput(
                appState, text, callback, index, (n_2) obj, ((Integer) changedObj).intValue());
        };
    }
}
