/*
 * Zero-argument action that hands appState, a callback and a dialog handle to a
 * location-permission routine: kind 0 goes to onLocationPermissionRequest, and any other kind to
 * checkLocationPermission.
 */
package de.ixmelix.eier;

import a4.a_2;

import app.lambdas.i;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class DialogLocationAction implements a_2 {

    public final int kind;

    public final AppState appState;
    public final a_2 callback;

    /**
     * Stored under a different name than its constructor parameter, and passed unchanged to both
     * targets.
     */
    public final i dialog;

    public DialogLocationAction(AppState appState, a_2 callback, i dialogHandle, int kind) {
        this.kind = kind;
        this.appState = appState;
        this.callback = callback;
        this.dialog = dialogHandle;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> StallLocationKt$StallLocationDialog$3.onLocationPermissionRequest(appState, callback, dialog);
            default -> WeatherKt$LocationDialog$3.checkLocationPermission(appState, callback, dialog);
        };
    }
}
