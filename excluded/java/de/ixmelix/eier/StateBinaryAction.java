/*
 * Keeps an app state and an index, and on invoke forwards them with the two invoke arguments to
 * one of thirty screen functions selected by kind. Every target shares the same parameter list, so
 * kind alone decides which one runs. kind stays fixed from construction on.
 */
package de.ixmelix.eier;

// Composable restart callback for screens taking only the app state; kind selects the screen.
public final class StateBinaryAction implements a4.e_2 {
    public final int kind;
    public final AppState appState;
    public final int index;

    /**
     * The state parameter is stored as appState. kind comes last but fixes the target for the
     * object's lifetime.
     */
    public StateBinaryAction(AppState state, int index, int kind) {
        this.kind = kind;
        this.appState = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // The casts run before the switch, so a bad first or second argument fails with
        // ClassCastException or NullPointerException whatever the kind.
        int kind2 = kind;
        Q.n_2 composer = (Q.n_2) obj1;
        int flags = (Integer) obj2;
        switch (kind2) {
            // Kinds 0 and 1 route to AdminScreensKt, and kinds 2 to 4 route to AdmissionScreensKt.
            case 0:
                return AdminScreensKt.adminScreenAt(appState, index, composer, flags);
            case 1:
                return AdminScreensKt.bugReportScreenAt(appState, index, composer, flags);
            case 2:
                return AdmissionScreensKt.recomposeOwnAdmissionPanel(appState, index, composer, flags);
            case 3:
                return AdmissionScreensKt.recomposeAdmissionScreen(appState, index, composer, flags);
            case 4:
                return AdmissionScreensKt.recomposeOwnAdmissionPanelAgain(appState, index, composer, flags);
            // Kinds 5 to 9 route to BelegeScreensKt.
            case 5:
                return BelegeScreensKt.recomposeBelegeScreen(appState, index, composer, flags);
            case 6:
                return BelegeScreensKt.recomposeBelegeList(appState, index, composer, flags);
            case 7:
                return BelegeScreensKt.recomposeBelegeHeader(appState, index, composer, flags);
            case 8:
                return BelegeScreensKt.recomposeBelegeEditor(appState, index, composer, flags);
            case 9:
                return BelegeScreensKt.recomposeBelegeSummary(appState, index, composer, flags);
            // Kinds 10 and 11 route to BirdsScreensKt.
            case 10:
                return BirdsScreensKt.recomposeBirdsScreen(appState, index, composer, flags);
            case 11:
                return BirdsScreensKt.recomposeBirdsScreenRetry(appState, index, composer, flags);
            // Kinds 12 to 22 route to FarmScreensKt. Related render and open functions are not
            // adjacent: for example, renderBroodScreen is 12 while openBroodScreen is 22.
            case 12:
                return FarmScreensKt.renderBroodScreen(appState, index, composer, flags);
            case 13:
                return FarmScreensKt.renderStockScreen(appState, index, composer, flags);
            case 14:
                return FarmScreensKt.openStockScreen(appState, index, composer, flags);
            case 15:
                return FarmScreensKt.renderCostsScreen(appState, index, composer, flags);
            case 16:
                return FarmScreensKt.openCostsScreen(appState, index, composer, flags);
            case 17:
                return FarmScreensKt.openSalesScreen(appState, index, composer, flags);
            case 18:
                return FarmScreensKt.renderSalesScreen(appState, index, composer, flags);
            case 19:
                return FarmScreensKt.renderCareScreen(appState, index, composer, flags);
            case 20:
                return FarmScreensKt.openCareScreen(appState, index, composer, flags);
            case 21:
                return FarmScreensKt.renderCostFilters(appState, index, composer, flags);
            case 22:
                return FarmScreensKt.openBroodScreen(appState, index, composer, flags);
            // Kinds 23 to 28 and the default route to MainActivityKt.
            case 23:
                return MainActivityKt.appFrame(appState, index, composer, flags);
            case 24:
                return MainActivityKt.appNav(appState, index, composer, flags);
            case 25:
                return MainActivityKt.appBar(appState, index, composer, flags);
            case 26:
                return MainActivityKt.AppContent(appState, index, composer, flags);
            case 27:
                return MainActivityKt.appBody(appState, index, composer, flags);
            case 28:
                return MainActivityKt.moreScreen(appState, index, composer, flags);
            // Any kind above 28 or below 0 shows hofSetupScreen, so a kind of 29 and a kind of 100
            // behave alike.
            default:
                return MainActivityKt.hofSetupScreen(appState, index, composer, flags);
        }
    }
}
