/*
 * Zero-argument action that passes one state holder to one of twenty-eight one-argument functions
 * spread across the screen files, and kind alone decides which one. It adds no logic of its own
 * and returns whatever the chosen function returns.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class StateScreenAction implements a_2 {

    public final int kind;

    /**
     * The only stored value, and the same holder reaches every target, so the caller must pass the
     * state the chosen function works on.
     */
    public final Q.b0_2 state;

    public StateScreenAction(Q.b0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Cases run without gaps from 0 to 26. Any other value, including 27, negatives and larger
        // numbers, calls WeatherKt.openLocationDialog, so a new target needs its own case before
        // default.
        return switch (kind) {
            case 0 -> BelegeScreensKt.dismissBelegDialog(state);
            case 1 -> BelegeScreensKt.clearBelegSelection(state);
            case 2 -> BirdsScreensKt.resetBirdEditFlag(state);
            case 3 -> BrokenScreensKt.dismissBrokenLossDialog(state);
            case 4 -> BrokenScreensKt.dismissFreshBrokenDialog(state);
            case 5 -> CatalogKt.toggleManage(state);
            case 6 -> EggIdScreensKt.clearEggPick(state);
            case 7 -> EntryScreensKt.clearEditFlag(state);
            case 8 -> FarmScreensKt.clearBroodSelection(state);
            case 9 -> FarmScreensKt.clearTakeSelection(state);
            case 10 -> FarmScreensKt.clearTakeDraft(state);
            case 11 -> FarmScreensKt.clearCostDraft(state);
            case 12 -> FarmScreensKt.clearCustomerDraft(state);
            case 13 -> FarmScreensKt.clearCustomerSelection(state);
            case 14 -> FarmScreensKt.clearSaleSelection(state);
            case 15 -> FarmScreensKt.clearTaskSelection(state);
            case 16 -> MainActivityKt.placePickerItem(state);
            case 17 -> MainActivityKt.photoPickerCallback(state);
            case 18 -> MainActivityKt.placePickerRow(state);
            case 19 -> MainActivityKt.placePickerAction(state);
            case 20 -> MaintenanceScreensKt.clearSelectedMaintenance(state);
            case 21 -> MaintenanceScreensKt.dismissDeleteConfirm(state);
            case 22 -> SettingsScreenKt.clearSettingsDialog(state);
            case 23 -> SettingsScreenKt.showConfirmDialog(state);
            case 24 -> SettingsScreenKt.hideConfirmDialog(state);
            case 25 -> UtilKt.beginTyping(state);
            case 26 -> UtilKt.endTyping(state);
            default -> WeatherKt.openLocationDialog(state);
        };
    }
}
