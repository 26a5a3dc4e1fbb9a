/*
 * Captures one value state and forwards it, with its single argument, to one of thirty handlers
 * chosen by variant. The argument is cast to Boolean, LocalDate, Integer, String, BugReport or z.o
 * according to the branch, so each variant expects a specific argument type at call time.
 */
package de.ixmelix.eier;

import java.time.LocalDate;

public final class SwitchTypedArgRouter implements a4.c_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    /**
     * Shared by every branch and passed first, except in case 3.
     */
    public final Q.b0_2 valueState;

    public SwitchTypedArgRouter(Q.b0_2 valueState, int variant) {
        this.variant = variant;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object arg) {
        // An argument of the wrong type for the variant throws ClassCastException. A null passes
        // every cast and is handed to the handler as it is.
        switch (this.variant) {
            case 0:
                return FarmScreensKt$SalesScreen$7$4.onCheckedChange(this.valueState, (Boolean) arg);
            case 1:
                return FarmScreensKt$SalesScreen$7$4.onSecondaryCheckedChange(this.valueState, (Boolean) arg);
            case 2:
                return FarmScreensKt$StockScreen$4$4.onDateChange(this.valueState, (LocalDate) arg);
            case 3:
                // The argument order is reversed here, with the Integer before the value state,
                // matching this target's parameters.
                return FarmScreensKt$StockScreen$4$4.onAmountChange((Integer) arg, this.valueState);
            case 4:
                return FarmScreensKt$StockScreen$4$4.onNoteChange(this.valueState, (String) arg);
            case 5:
                return MaintenanceScreensKt$MaintenanceDialog$4.onDateChange(this.valueState, (LocalDate) arg);
            case 6:
                return MaintenanceScreensKt$MaintenanceDialog$4.onTitleChange(this.valueState, (String) arg);
            case 7:
                return MaintenanceScreensKt$MaintenanceDialog$4.onNoteChange(this.valueState, (String) arg);
            case 8:
                return MaintenanceScreensKt$MaintenanceDialog$4.onDueDateChange(this.valueState, (LocalDate) arg);
            case 9:
                return MaintenanceScreensKt$MaintenanceDialog$4.onCostChange(this.valueState, (String) arg);
            case 10:
                return MaintenanceScreensKt$MaintenanceDialog$4.onIntervalChange(this.valueState, (String) arg);
            case 11:
                return SettingsScreenKt$SettingsScreen$2.onNameChange(this.valueState, (String) arg);
            case 12:
                return SettingsScreenKt$SettingsScreen$2.onUrlChange(this.valueState, (String) arg);
            case 13:
                return SettingsScreenKt$SettingsScreen$2.onTokenChange(this.valueState, (String) arg);
            case 14:
                return SettingsScreenKt$SettingsScreen$2$1$15.onValueChange(this.valueState, (String) arg);
            case 15:
                return SettingsScreenKt$SettingsScreen$3$5.onValueChange(this.valueState, (String) arg);
            case 16:
                return UtilKt$Stepper$1$7.onValueChange(this.valueState, (String) arg);
            case 17:
                return WeatherKt$LocNameDialog$3.onValueChange(this.valueState, (String) arg);
            case 18:
                return WeatherKt$LocationDialog$3.onValueChange(this.valueState, (String) arg);
            case 19:
                return AdminScreensKt.selectReport(this.valueState, (BugReport) arg);
            case 20:
                return AdminScreensKt.onFilterChange(this.valueState, (String) arg);
            case 21:
                return AdminScreensKt.onCheckedChange(this.valueState, (Boolean) arg);
            case 22:
                return BirdsScreensKt.onSearchChange(this.valueState, (String) arg);
            case 23:
                // Unlike the other branches, this one calls a content function and expects a z.o
                // argument.
                return DiaryKt.diaryListContent(this.valueState, (z.o) arg);
            case 24:
                return FarmScreensKt.onTextChange(this.valueState, (String) arg);
            case 25:
                return MainActivityKt.onUserChange(this.valueState, (String) arg);
            case 26:
                return MainActivityKt.onPasswordChange(this.valueState, (String) arg);
            case 27:
                return MainActivityKt.onServerChange(this.valueState, (String) arg);
            case 28:
                return MainActivityKt.onPlaceNameChange(this.valueState, (String) arg);
            // Variant 29 and any value outside 0 to 28 reach onSearchChange, which receives the
            // argument cast to String.
            default:
                return MainActivityKt.onSearchChange(this.valueState, (String) arg);
        }
    }
}
