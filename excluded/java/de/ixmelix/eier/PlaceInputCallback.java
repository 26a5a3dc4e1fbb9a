/*
 * One-argument callback that receives a String and applies it to a stored place: kind 0 calls
 * createStall, 1 renameHof, and any other kind renameStall.
 */
package de.ixmelix.eier;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class PlaceInputCallback implements a4.c_2 {

    public final int kind;

    public final AppState appState;
    public final Place place;

    public PlaceInputCallback(
        AppState appState,
        Place place,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.place = place;
    }

    @Override
    public final Object invoke(Object str) {
        // The argument is cast to String, so a non-String input throws ClassCastException, while
        // null passes the cast unchanged.
        return switch (kind) {
            case 0 -> SettingsScreenKt$SettingsScreen$2.createStall(appState, place, (String) str);
            case 1 -> SettingsScreenKt$SettingsScreen$2.renameHof(appState, place, (String) str);
            default -> SettingsScreenKt$SettingsScreen$2.renameStall(appState, place, (String) str);
        };
    }
}
