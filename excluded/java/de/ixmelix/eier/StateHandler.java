/*
 * Binds an AppState and, when invoked with one argument, casts that argument to the type the
 * selected branch expects and hands it with the state to one of fourteen handlers. The argument's
 * type varies widely between kinds. Whoever creates an instance must therefore pair each kind with
 * callers that supply the matching value.
 */
package de.ixmelix.eier;

import android.net.Uri;

import a4.c_2;

import java.time.LocalDate;

public final class StateHandler implements c_2 {
    public final AppState state;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * The int parameter is stored as kind; values above 12 or below 0 reach the default branch.
     */
    public StateHandler(AppState screenState, int index) {
        super();
        this.kind = index;
        this.state = screenState;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        switch (this.kind) {
            case 0:
                result = MainActivityKt$MoreScreen$2.selectItemContextMenu
                        (state, (z.o) value);
                break;
            // Kind 1 unboxes a Boolean, so a null argument throws NullPointerException here rather
            // than passing through.
            case 1:
                result = SettingsScreenKt$SettingsScreen$2.selectRemoveHof
                        (state, ((Boolean) value).booleanValue());
                break;
            case 2:
                result = SettingsScreenKt$SettingsScreen$2.selectExportHof
                        (state, (String) value);
                break;
            case 3:
                result = SettingsScreenKt$SettingsScreen$2.selectImportHof
                        (state, (String) value);
                break;
            case 4:
                result = SettingsScreenKt$SettingsScreen$2.selectSwitchHof
                        (state, (String) value);
                break;
            case 5:
                result = SettingsScreenKt$SettingsScreen$2.selectPsiChannel
                        (state, (String) value);
                break;
            case 6:
                result = AdminScreensKt.selectReportCard(state, (BugReport) value);
                break;
            case 7:
                result = AdminScreensKt.selectTestApk(state, (BugReport) value);
                break;
            case 8:
                result = FarmScreensKt.selectWeatherContextMenu
                        (state, (z.o) value);
                break;
            // Kinds 9, 12 and 13 take a Uri, kinds 2 to 5 and 10 a String, and kinds 0 and 8 a
            // z.o; mixing up numbers within a group changes the handler without any cast error.
            case 9:
                result = MainActivityKt.selectCreateHofGuided
                        (state, (Uri) value);
                break;
            case 10:
                result = MainActivityKt.selectShowAllPlaces
                        (state, (String) value);
                break;
            case 11:
                result = ReportScreenKt.selectShowFilter
                        (state, (LocalDate) value);
                break;
            case 12:
                result = SettingsScreenKt.selectCustomRange
                        (state, (Uri) value);
                break;
            default:
                result = SettingsScreenKt.selectChickencimesFamily
                        (state, (Uri) value);
                break;
        }
        return result;
    }
}
