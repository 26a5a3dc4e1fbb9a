/*
 * Binds an app state and a place to one of four no-argument handlers chosen by kind, and calls
 * that handler with both values on each invoke.
 */
package de.ixmelix.eier;

// Place callbacks on the birds and settings screens; kind selects the handler.
public final class PlaceAction implements a4.a_2 {
    public final int kind;
    public final AppState appState;
    public final Place place;

    public PlaceAction(AppState appState, Place place, int kind) {
        this.kind = kind;
        this.appState = appState;
        this.place = place;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 have their own cases. Any other value, including negatives, goes to
        // deleteOrLeaveHof, so an out-of-range kind still runs that handler.
        switch (kind) {
            case 0:
                return BirdsScreensKt$BirdsScreen$2.openNewBird(appState, place);
            case 1:
                return SettingsScreenKt$SettingsScreen$2.archiveStall(appState, place);
            case 2:
                return SettingsScreenKt$SettingsScreen$2.shareHofInvite(appState, place);
            default:
                return SettingsScreenKt$SettingsScreen$2.deleteOrLeaveHof(appState, place);
        }
    }
}
