/*
 * Pairs an AppState with one value state and passes both to one of thirty handlers picked by
 * variant. The handlers include save and delete actions for receipts, sales, costs, stock, birds,
 * feed, places and maintenance, the settings saves, and login, logout and sync.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchStateActionRouter implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final AppState state;
    public final Q.b0_2 valueState;

    /**
     * Both values are passed in this order to every handler; only variant differs between
     * instances.
     */
    public SwitchStateActionRouter(AppState state, Q.b0_2 valueState, int variant) {
        this.variant = variant;
        this.state = state;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        // The switch expression returns the handler's result directly; cases 0 to 28 are explicit.
        return switch (this.variant) {
            case 0 -> BelegeScreensKt$ReviewScreen$3$1$1$7.onClick(this.state, this.valueState);
            case 1 -> BirdsScreensKt$BirdEditScreen$3.onSave(this.state, this.valueState);
            case 2 -> DiaryKt$DiaryEditScreen$3.onSave(this.state, this.valueState);
            case 3 -> DiaryKt$DiaryEditScreen$3.onDelete(this.state, this.valueState);
            case 4 -> FarmScreensKt$CostsScreen$2$1$3.onDelete(this.state, this.valueState);
            case 5 -> FarmScreensKt$CostsScreen$2$1$3.onSave(this.state, this.valueState);
            case 6 -> FarmScreensKt$CostsScreen$4$5.onDelete(this.state, this.valueState);
            case 7 -> MainActivityKt$PlacePicker$1$2$3.onClick(this.state, this.valueState);
            case 8 -> SettingsScreenKt$SettingsScreen$2.saveName(this.state, this.valueState);
            case 9 -> SettingsScreenKt$SettingsScreen$2.saveUrl(this.state, this.valueState);
            case 10 -> SettingsScreenKt$SettingsScreen$2.saveToken(this.state, this.valueState);
            case 11 -> SettingsScreenKt$SettingsScreen$2.testConnection(this.state, this.valueState);
            case 12 -> SettingsScreenKt$SettingsScreen$2.resetData(this.state, this.valueState);
            case 13 -> BelegeScreensKt.saveReceipt(this.state, this.valueState);
            case 14 -> FarmScreensKt.saveSale(this.state, this.valueState);
            case 15 -> FarmScreensKt.deleteSale(this.state, this.valueState);
            case 16 -> FarmScreensKt.saveCost(this.state, this.valueState);
            case 17 -> FarmScreensKt.deleteCost(this.state, this.valueState);
            case 18 -> FarmScreensKt.saveStock(this.state, this.valueState);
            case 19 -> FarmScreensKt.deleteStock(this.state, this.valueState);
            case 20 -> FarmScreensKt.saveBird(this.state, this.valueState);
            case 21 -> FarmScreensKt.deleteBird(this.state, this.valueState);
            case 22 -> FarmScreensKt.saveFeed(this.state, this.valueState);
            case 23 -> FarmScreensKt.deleteFeed(this.state, this.valueState);
            case 24 -> MainActivityKt.login(this.state, this.valueState);
            case 25 -> MainActivityKt.logout(this.state, this.valueState);
            case 26 -> MainActivityKt.sync(this.state, this.valueState);
            case 27 -> MainActivityKt.savePlace(this.state, this.valueState);
            case 28 -> MainActivityKt.deletePlace(this.state, this.valueState);
            // Variant 29 and any unmatched value, for example -1 or 40, run saveMaintenance.
            default -> MaintenanceScreensKt.saveMaintenance(this.state, this.valueState);
        };
    }
}
