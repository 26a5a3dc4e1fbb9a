/*
 * Binds two values to a parameterless callback and, when invoked, dispatches on kind to one of
 * fourteen handlers across several screens. Both values are stored as Object, so their meaning
 * depends on kind alone. invoke casts first and second to that case's types and passes them on, in
 * stored order except in case 10. A kind that does not fit the bound values shows up only at
 * invoke time, as a ClassCastException.
 */
package de.ixmelix.eier;

import a4.a_2;
import a4.c_2;

import a0.q_2;

import android.content.Context;

import app.lambdas.i;

import java.time.LocalDate;
import java.util.List;

import Q.b0_2;
import Q.Z_2;

import z.b_2;

/** Parameterloser Rueckruf mit zwei gebundenen Werten; kind waehlt den aufgerufenen Rumpf. */
public final class DeferredRouter implements a_2 {

    /**
     * Final after construction. Values 0 to 12 select named cases; anything else reaches the
     * default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Stores the values without checks; nothing is cast until invoke runs.
     */
    public DeferredRouter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                AdminGrant rekrutierung = (AdminGrant) first;
                b0_2 dai = (b0_2) second;
                return AdminScreensKt$AdminManager$1$1$3.requestConfirm(rekrutierung, dai);
            }
            case 1: {
                AppState akt = (AppState) first;
                Bird beschmackigePreisBirdsZumTisch = (Bird) second;
                return BirdsScreensKt$BirdEditScreen$5.saveBird(akt, beschmackigePreisBirdsZumTisch);
            }
            case 2: {
                q_2 state = (q_2) first;
                String schoerk = (String) second;
                return DiaryKt$DiaryEditScreen$3.removePhoto(state, schoerk);
            }
            case 3: {
                // The raw List cast checks only the container, not the type of its elements.
                List posten = (List) first;
                AppState app = (AppState) second;
                return FarmScreensKt$SalesScreen$4$1$2$1$1$1.saveOpenSales(posten, app);
            }
            case 4: {
                Sale e = (Sale) first;
                b0_2 deaktiert = (b0_2) second;
                return FarmScreensKt$SalesScreen$4$1$2$1$3$2$1.editSale(e, deaktiert);
            }
            case 5: {
                c_2 muell = (c_2) first;
                Cost eintrold = (Cost) second;
                return FarmScreensKt$costList$4$2$1.invokeOnEdit(muell, eintrold);
            }
            case 6: {
                AppState state = (AppState) first;
                Screen neu = (Screen) second;
                return MainActivityKt$App$15$1.selectScreen(state, neu);
            }
            case 7: {
                b_2 sys = (b_2) first;
                AppState appStat = (AppState) second;
                return MaintenanceScreensKt$MaintenanceScreen$3$1$1.openNotificationSettings(sys, appStat);
            }
            case 8: {
                AppState akt = (AppState) first;
                i hgroezn = (i) second;
                return SettingsScreenKt$SettingsScreen$2.sendTestReminder(akt, hgroezn);
            }
            case 9: {
                Place neuHof = (Place) first;
                b0_2 menu = (b0_2) second;
                return SettingsScreenKt$SettingsScreen$2.selectStall(neuHof, menu);
            }
            case 10: {
                LocalDate dat = (LocalDate) first;
                b0_2 kalender = (b0_2) second;
                // This case swaps the order: second is passed to newTaskDraft before first.
                return FarmScreensKt.newTaskDraft(kalender, dat);
            }
            case 11: {
                AppState account = (AppState) first;
                String input = (String) second;
                return MainActivityKt.onLoginTextChanged(account, input);
            }
            case 12: {
                AppState state = (AppState) first;
                Z_2 success = (Z_2) second;
                return MainActivityKt.resendVerification(state, success);
            }
            // Kind 13 and any unmatched selector end here, with first read as i and second as an
            // Android Context.
            default: {
                i hgroezn = (i) first;
                Context ctx = (Context) second;
                return UpdateScreensKt.launchUnknownSourcesSettings(hgroezn, ctx);
            }
        }
    }
}
