/*
 * Zero-argument action that needs only appState. Kind picks one of thirteen targets across the
 * settings, main activity and update functions, running from 0 closeSettings through 11
 * checkForUpdateManually.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class SettingsNavAction implements a_2 {

    public final int kind;

    public final AppState appState;

    public SettingsNavAction(AppState appState, int kind) {
        this.kind = kind;
        this.appState = appState;
    }

    @Override
    public final Object invoke() {
        // Every value not matched by cases 0 to 11, including 12, negatives and larger numbers,
        // calls clearUpdateOffer, so a new target needs a new case before default.
        return switch (kind) {
            case 0 -> SettingsScreenKt$SettingsScreen$2.closeSettings(appState);
            case 1 -> SettingsScreenKt$SettingsScreen$2.syncNow(appState);
            case 2 -> SettingsScreenKt$SettingsScreen$2.logoutAccount(appState);
            case 3 -> SettingsScreenKt$SettingsScreen$2.shareApp(appState);
            case 4 -> MainActivityKt.appDrawer(appState);
            case 5 -> MainActivityKt.appLaunch(appState);
            case 6 -> MainActivityKt.appScreen(appState);
            case 7 -> MainActivityKt.hofSetupConfirm(appState);
            case 8 -> MainActivityKt.checkVerified(appState);
            case 9 -> MainActivityKt.logout2(appState);
            case 10 -> SettingsScreenKt.openPrivacyPolicy(appState);
            case 11 -> UpdateScreensKt.checkForUpdateManually(appState);
            default -> UpdateScreensKt.clearUpdateOffer(appState);
        };
    }
}
