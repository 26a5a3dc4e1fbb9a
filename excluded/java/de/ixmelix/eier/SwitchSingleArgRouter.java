/*
 * Captures only a value state. On each no-argument invoke, it passes that state to one of thirty
 * handlers chosen by variant. The handlers cover sales clicks, the password field, the maintenance
 * dialog, settings, the stepper, the admin menu and confirm, and show and hide pairs for the
 * BelegeScreensKt pickers, item editor, review, date picker and camera.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchSingleArgRouter implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    /**
     * The only captured value; every branch passes it as the sole argument.
     */
    public final Q.b0_2 valueState;

    public SwitchSingleArgRouter(Q.b0_2 valueState, int variant) {
        this.variant = variant;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        // The number is the only link between a construction and its handler. Renumbering a case
        // changes which handler every existing construction with that number reaches.
        switch (this.variant) {
            case 0:
                return FarmScreensKt$SalesScreen$5$2.onClick(this.valueState);
            case 1:
                return FarmScreensKt$SalesScreen$7$4$2$1$3.onClick(this.valueState);
            case 2:
                return MainActivityKt$PwField$2.onClick(this.valueState);
            case 3:
                return MaintenanceScreensKt$MaintenanceDialog$2$1.onClick(this.valueState);
            case 4:
                return MaintenanceScreensKt$MaintenanceDialog$7.onClick(this.valueState);
            case 5:
                return SettingsScreenKt$PhotoStorageSection$5.onClick(this.valueState);
            case 6:
                return SettingsScreenKt$SettingsScreen$2.onOpen(this.valueState);
            case 7:
                return SettingsScreenKt$SettingsScreen$2.onDismiss(this.valueState);
            case 8:
                return SettingsScreenKt$SettingsScreen$2.onToggle(this.valueState);
            case 9:
                return SettingsScreenKt$SettingsScreen$2.onShow(this.valueState);
            case 10:
                return SettingsScreenKt$SettingsScreen$2.onHide(this.valueState);
            case 11:
                return SettingsScreenKt$SettingsScreen$2.onSwitch(this.valueState);
            case 12:
                return SettingsScreenKt$SettingsScreen$3$3.onClick(this.valueState);
            case 13:
                return UtilKt$Stepper$1$5.onClick(this.valueState);
            case 14:
                return AdminScreensKt.openMenu(this.valueState);
            case 15:
                return AdminScreensKt.closeMenu(this.valueState);
            case 16:
                return AdminScreensKt.openConfirm(this.valueState);
            case 17:
                return AdminScreensKt.closeConfirm(this.valueState);
            case 18:
                return BelegeScreensKt.showStallPicker(this.valueState);
            case 19:
                return BelegeScreensKt.hideStallPicker(this.valueState);
            case 20:
                return BelegeScreensKt.showSubPicker(this.valueState);
            case 21:
                return BelegeScreensKt.hideSubPicker(this.valueState);
            case 22:
                return BelegeScreensKt.showItemEditor(this.valueState);
            case 23:
                return BelegeScreensKt.hideItemEditor(this.valueState);
            case 24:
                return BelegeScreensKt.showReview(this.valueState);
            case 25:
                return BelegeScreensKt.hideReview(this.valueState);
            case 26:
                return BelegeScreensKt.showDatePicker(this.valueState);
            case 27:
                return BelegeScreensKt.hideDatePicker(this.valueState);
            case 28:
                return BelegeScreensKt.showCamera(this.valueState);
            // Variant 29 and every value outside 0 to 28 call hideCamera; for example, 30 or -1
            // end up here too.
            default:
                return BelegeScreensKt.hideCamera(this.valueState);
        }
    }
}
