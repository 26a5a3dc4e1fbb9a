/*
 * Turns one AppState into a no-argument callback for screen navigation and actions. The
 * constructor stores the state and a selector. Each invoke passes that state to one of thirty
 * static helpers chosen by the selector and returns whatever that helper returns. Nothing is
 * cached between calls, so invoking the same instance again runs the helper again against the same
 * state object.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;

/** Merged lambdas without arguments; {@code kind} selects which body runs. */
public final class AppStateThunk implements Function0 {

    /**
     * Values 0 to 28 pick a numbered case. Any other value, negative or larger, falls to the
     * default branch, so it runs SettingsScreenKt$SettingsScreen$2.openBugReport.
     */
    public final int kind;
    /**
     * The only captured value, passed as it is to whichever helper runs.
     */
    public final AppState state;

    public AppStateThunk(AppState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Example: new AppStateThunk(s, 8).invoke() returns the result of
        // MainActivityKt$HomeScreen$2$1.sync(s), while kind 29 or 99 both reach openBugReport(s).
        switch (kind) {
            case 0: return BelegeScreensKt$BelegeScreen$4$1$2.navigateToArticles(state);
            case 1: return BelegeScreensKt$BelegeScreen$4$1$2.navigateToCosts(state);
            case 2: return FarmScreensKt$CareScreen$2$1$1.navigateToMaintenance(state);
            case 3: return FarmScreensKt$CareScreen$2$1$2.seedCarePresets(state);
            case 4: return FarmScreensKt$CostsScreen$3$1$2$1$2$1.clearCostFilter(state);
            case 5: return FarmScreensKt$CostsScreen$3$1$2$1$2$1.applyCostFilter(state);
            case 6: return FarmScreensKt$StockScreen$2$1$1.openBelege(state);
            case 7: return FarmScreensKt$StockScreen$2$1$1.openArticles(state);
            case 8: return MainActivityKt$HomeScreen$2$1.sync(state);
            case 9: return MainActivityKt$MoreScreen$2$1$1$1$1.navigateToCosts(state);
            case 10: return MainActivityKt$MoreScreen$2$1$1$1$1.navigateToBelege(state);
            case 11: return MainActivityKt$MoreScreen$2$1$1$1$1.navigateToArticles(state);
            case 12: return MainActivityKt$MoreScreen$2$1$1$1$1.navigateToStock(state);
            case 13: return MainActivityKt$MoreScreen$2$1$1$1$1.navigateToSales(state);
            case 14: return MainActivityKt$MoreScreen$2$1$1$2$1.openAdmissionScreen(state);
            case 15: return MainActivityKt$MoreScreen$2$1$1$2$1.openMaintenanceScreen(state);
            case 16: return MainActivityKt$MoreScreen$2$1$1$2$1.openCareScreen(state);
            case 17: return MainActivityKt$MoreScreen$2$1$1$2$1.openBroodScreen(state);
            case 18: return MainActivityKt$MoreScreen$2$1$1$3$1.openSettingsScreen(state);
            case 19: return MainActivityKt$MoreScreen$2$1$1$3$1.shareApp(state);
            case 20: return MainActivityKt$MoreScreen$2$1$1$3$1.openBugReportScreen(state);
            case 21: return MainActivityKt$MoreScreen$2$1$1$3$1.openSettingsList(state);
            case 22: return MainActivityKt$MoreScreen$2$1$1$3$1.openAdminScreen(state);
            case 23: return MainActivityKt$MoreScreen$2$1$1$3$1.syncNow(state);
            case 24: return MainActivityKt$TopBar$2.navigateBack(state);
            case 25: return SettingsScreenKt$SettingsScreen$2.openMaintenanceScreen(state);
            case 26: return SettingsScreenKt$SettingsScreen$2.createBackup(state);
            case 27: return SettingsScreenKt$SettingsScreen$2.restoreBackup(state);
            case 28: return SettingsScreenKt$SettingsScreen$2.clearCustomColors(state);
            default: return SettingsScreenKt$SettingsScreen$2.openBugReport(state);
        }
    }
}
