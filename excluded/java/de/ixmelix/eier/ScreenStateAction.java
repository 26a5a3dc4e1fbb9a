/*
 * Zero-argument action that carries appState and three state holders to one of five targets chosen
 * by kind: 0 changePassword, 1 searchLocation, 2 saveCostDetails, 3 loginSubmit, and any other
 * value loginCheck. Every branch receives the same four values in the same order, so the caller
 * fixes what each state slot means for the chosen kind.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class ScreenStateAction implements a_2 {

    public final int kind;

    public final AppState appState;
    public final Q.b0_2 firstState;
    public final Q.b0_2 secondState;
    public final Q.b0_2 thirdState;

    public ScreenStateAction(
        AppState appState,
        Q.b0_2 firstState,
        Q.b0_2 secondState,
        Q.b0_2 thirdState,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke() {
        // Kinds above 3 and negative kinds all end in loginCheck.
        return switch (kind) {
            case 0 -> SettingsScreenKt$SettingsScreen$2.changePassword(
                appState, firstState, secondState, thirdState);
            case 1 -> WeatherKt$LocationDialog$3.searchLocation(
                appState, firstState, secondState, thirdState);
            case 2 -> FarmScreensKt.saveCostDetails(
                appState, firstState, secondState, thirdState);
            case 3 -> MainActivityKt.loginSubmit(
                appState, firstState, secondState, thirdState);
            default -> MainActivityKt.loginCheck(
                appState, firstState, secondState, thirdState);
        };
    }
}
