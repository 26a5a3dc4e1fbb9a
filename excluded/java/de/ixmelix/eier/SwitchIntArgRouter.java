/*
 * Routes one two-argument invoke to one of twenty-one recompose functions, picked by variant. The
 * targets span the main activity, maintenance, report, settings, update and weather code. Each
 * call receives the captured AppState and changed value, followed by the invoke arguments cast to
 * n_2 and Integer. Instances differ only in which target they reach.
 */
package de.ixmelix.eier;

import Q.n_2;

public final class SwitchIntArgRouter implements a4.e_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final AppState state;
    /**
     * This captured int is passed unchanged as the second argument of every target; invoke never
     * alters it.
     */
    public final int changed;

    public SwitchIntArgRouter(AppState state, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        var variant = this.variant;
        // Both casts happen before the switch, so every variant fails the same way on a bad
        // argument. A first argument that is not an n_2 throws ClassCastException, and a null
        // second argument throws NullPointerException when unboxed into flags.
        var composer = (n_2) first;
        int flags = (Integer) second;
        // Cases 0 to 19 are explicit. Variant 20 and any other value, including negatives, go to
        // WeatherKt.recomposeLocationDialog.
        return switch (variant) {
            case 0 -> MainActivityKt.recomposeMainScreen(this.state, this.changed, composer, flags);
            case 1 -> MainActivityKt.recomposeTopBar(this.state, this.changed, composer, flags);
            case 2 -> MainActivityKt.recomposeBottomBar(this.state, this.changed, composer, flags);
            case 3 -> MainActivityKt.recomposeDrawer(this.state, this.changed, composer, flags);
            case 4 -> MainActivityKt.recomposeNavHost(this.state, this.changed, composer, flags);
            case 5 -> MainActivityKt.recomposePlacePicker(this.state, this.changed, composer, flags);
            case 6 -> MainActivityKt.recomposeLoginScreen(this.state, this.changed, composer, flags);
            case 7 -> MainActivityKt.recomposeHomeScreen(this.state, this.changed, composer, flags);
            case 8 -> MaintenanceScreensKt.recomposeMaintenanceScreen(this.state, this.changed, composer, flags);
            case 9 -> MaintenanceScreensKt.recomposeMaintenanceList(this.state, this.changed, composer, flags);
            case 10 -> ReportScreenKt.recomposeReportScreen(this.state, this.changed, composer, flags);
            case 11 -> ReportScreenKt.recomposeReportChart(this.state, this.changed, composer, flags);
            case 12 -> SettingsScreenKt.recomposeSettingsScreen(this.state, this.changed, composer, flags);
            case 13 -> SettingsScreenKt.recomposePhotoStorageSection(this.state, this.changed, composer, flags);
            case 14 -> SettingsScreenKt.recomposeAccountSection(this.state, this.changed, composer, flags);
            case 15 -> UpdateScreensKt.recomposeUpdateFlow(this.state, this.changed, composer, flags);
            case 16 -> UpdateScreensKt.recomposeUpdateDialog(this.state, this.changed, composer, flags);
            case 17 -> UpdateScreensKt.recomposeUpdateBanner(this.state, this.changed, composer, flags);
            case 18 -> UpdateScreensKt.recomposeUpdateProgress(this.state, this.changed, composer, flags);
            case 19 -> WeatherKt.recomposeWeatherCard(this.state, this.changed, composer, flags);
            default -> WeatherKt.recomposeLocationDialog(this.state, this.changed, composer, flags);
        };
    }
}
