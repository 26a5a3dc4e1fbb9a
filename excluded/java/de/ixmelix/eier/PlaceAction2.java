/*
 * Captures a state, a place and a b0_2 and, on a no-argument invoke, passes them as state,
 * callback, place to one of six handlers selected by kind. There are three constructors: one takes
 * kind explicitly, and the other two fix it at 4 or 5, each with its own argument order.
 */
package de.ixmelix.eier;

import Q.b0_2;

import a4.a_2;

public final class PlaceAction2 implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int kind;
    public final AppState state;
    public final Place place;
    public final b0_2 callback;

    /**
     * Fixes kind 5, which reaches the default branch, and takes the b0_2 before the Place.
     */
    public PlaceAction2(AppState screenState, b0_2 onEditStall, Place setAlwanBirds) {
        super();
        this.kind = 5;
        this.state = screenState;
        this.callback = onEditStall;
        this.place = setAlwanBirds;
    }

    public PlaceAction2(AppState screenState, Place screenPlace,
                        b0_2 screenCallback, int k) {
        super();
        this.kind = k;
        this.state = screenState;
        this.place = screenPlace;
        this.callback = screenCallback;
    }

    /**
     * Fixes kind 4 and takes the Place first; the four-argument constructor with k = 4 gives the
     * same dispatch.
     */
    public PlaceAction2(Place screenPlace, AppState screenState,
                        b0_2 screenCallback) {
        super();
        this.kind = 4;
        this.place = screenPlace;
        this.state = screenState;
        this.callback = screenCallback;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = MainActivityKt$PlacePicker$1$1$3.selectPlace
                        (state, callback, place);
                break;
            case 1:
                result = MainActivityKt$PlacePicker$1$2$3.selectStall
                        (state, callback, place);
                break;
            case 2:
                result = SettingsScreenKt$SettingsScreen$2.selectRenameStall
                        (state, callback, place);
                break;
            case 3:
                result = SettingsScreenKt$SettingsScreen$2.selectSaveHof
                        (state, callback, place);
                break;
            case 4:
                result = SettingsScreenKt$SettingsScreen$2.selectEditStall
                        (state, callback, place);
                break;
            // Kind 5 and every value above 4 or below 0 end here.
            default:
                result = FarmScreensKt.selectClearBatch
                        (state, callback, place);
                break;
        }
        return result;
    }
}
