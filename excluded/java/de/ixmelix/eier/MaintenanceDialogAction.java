/*
 * Parameterless callback of a maintenance dialog. It holds six bound values and passes all of
 * them, in the same order, to one of two handlers: saveMaintenance for kind 0, and onSaveClicked
 * for every other value.
 */
package de.ixmelix.eier;

import a4.a_2;

import Q.b0_2;

/** Parameterloser Rueckruf des Wartungsdialogs; kind waehlt den aufgerufenen Rumpf. */
public final class MaintenanceDialogAction implements a_2 {

    public final Maintenance maintenance;
    public final b0_2 scope;
    public final AppState appState;
    public final Place place;
    public final a_2 builder;
    public final b0_2 context;
    public final int kind;

    /**
     * kind is assigned before the other fields, but the order has no effect: all fields are final
     * and are read only in invoke.
     */
    public MaintenanceDialogAction(Maintenance maintenance, b0_2 scope, AppState appState, Place place, a_2 builder, b0_2 context, int kind) {
        this.kind = kind;
        this.maintenance = maintenance;
        this.scope = scope;
        this.appState = appState;
        this.place = place;
        this.builder = builder;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MaintenanceScreensKt$MaintenanceDialog$1.saveMaintenance(maintenance, scope, appState, place, builder, context);
            default:
                return MaintenanceScreensKt$MaintenanceDialog$6.onSaveClicked(maintenance, scope, appState, place, builder, context);
        }
    }
}
