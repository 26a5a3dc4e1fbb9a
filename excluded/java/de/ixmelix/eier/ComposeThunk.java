/*
 * Bundles up to five captured objects with a selector, so one no-argument callback type serves six
 * different screen actions. All captures are stored as Object. invoke casts each field to the type
 * its chosen helper expects, so whoever constructs an instance must put values in the slots that
 * its case reads. Three constructors fill the same fields in different parameter orders, and only
 * the first one fixes the selector itself.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import app.lambdas.Handle;

import data.Repository;

import host.Host;

import navigation.Navigator;

import runtime.BooleanState;
import runtime.SourceRef;

import java.time.LocalDate;

/** Merged lambdas without arguments; {@code kind} selects which body runs. */
public final class ComposeThunk implements Function0 {

    public final int kind;
    public final Object state;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object stateHolder;

    /**
     * Always sets kind 1. That case reads the Context from primary, two Handles from secondary and
     * tertiary, the AppState from state and the flag holder from stateHolder.
     */
    public ComposeThunk(Context context,
            Handle secondary,
            AppState state,
            BooleanState stateHolder,
            Handle tertiary) {
        this.kind = 1;
        this.primary = context;
        this.secondary = secondary;
        this.state = state;
        this.stateHolder = stateHolder;
        this.tertiary = tertiary;
    }

    /**
     * These typed parameters suit cases 0, 3 and 4, which read state as an AppState and
     * stateHolder as a BooleanState.
     */
    public ComposeThunk(AppState state,
            Object primary,
            Object secondary,
            Object tertiary,
            BooleanState stateHolder,
            int kind) {
        this.kind = kind;
        this.state = state;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.stateHolder = stateHolder;
    }

    /**
     * Every slot is Object because the other cases need types the typed constructor rejects. Case
     * 2 reads stateHolder as a String, and case 5 reads state as a Context and stateHolder as a
     * LocalDate.
     */
    public ComposeThunk(Object state,
            Object primary,
            Object stateHolder,
            Object secondary,
            Object tertiary,
            int kind) {
        this.kind = kind;
        this.state = state;
        this.primary = primary;
        this.stateHolder = stateHolder;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public Object invoke() {
        // A non-null value in the wrong slot for its kind shows up only here, as a
        // ClassCastException from the failing cast, before any helper runs.
        switch (kind) {
            case 0: return BelegeScreensKt$ArticlesScreen$2$3$6$3.mergeInto((AppState) state, (Article) primary, (BooleanState)  stateHolder, (BooleanState) secondary, (BooleanState) tertiary);
            case 1: return BelegeScreensKt$BelegeScreen$4$1$1$1.launchScanOrCamera((Context) primary, (Handle) secondary, (AppState) state, (BooleanState) stateHolder, (Handle) tertiary);
            case 2: return CatalogKt$BreedPicker$1$1$1.addBreedAndSelect((Db) state, (String) primary, (String) stateHolder, (Function1) secondary, (SourceRef) tertiary);
            case 3: return StallLocationKt$StallLocationDialog$3.openInMapApp((AppState) state, (Double) primary, (Double) secondary, (Place) tertiary, (BooleanState) stateHolder);
            case 4: return WeatherKt$LocNameDialog$1.saveLocName((AppState) state, (Place) primary, (HofLoc) secondary, (Function0) tertiary, (BooleanState) stateHolder);
            // Reached by kind 5 and by any value outside 0 to 4. secondary is cast to Host and
            // then to Navigator, so the object must be both.
            default: return MainActivityKt.openDatePicker((Context) state, (LocalDate) primary, (LocalDate) stateHolder, (Navigator) (Host) secondary, (Repository) tertiary);
        }
    }
}
