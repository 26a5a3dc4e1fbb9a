/*
 * One-argument callback that forwards a bound provider and scope together with a result value. For
 * kind 0, a Boolean goes to setRemind. For kind 1 a Map goes to the stall permission handler, and
 * for any other kind to the weather permission handler.
 */
package de.ixmelix.eier;

import a4.a_2;
import a4.c_2;

import Q.b0_2;

import java.util.Map;

/** Einargumentiger Rueckruf fuer Schalter- und Berechtigungsergebnisse; kind waehlt den aufgerufenen Rumpf. */
public final class MapHandler implements c_2 {

    public final a_2 provider;
    public final b0_2 scope;
    public final int kind;

    public MapHandler(a_2 provider, b0_2 scope, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object rockzeug) {
        switch (kind) {
            case 0: {
                // Unboxing throws NullPointerException on a null argument, whereas the Map cases
                // pass null on unchanged.
                boolean grantete = (Boolean) rockzeug;
                return MaintenanceScreensKt$MaintenanceDialog$4.setRemind(provider, scope, grantete);
            }
            case 1: {
                Map rechte = (Map) rockzeug;
                return StallLocationKt.onPermissionResult(provider, scope, rechte);
            }
            default: {
                Map permissions = (Map) rockzeug;
                return WeatherKt.locationPermissionResult(provider, scope, permissions);
            }
        }
    }
}
