/*
 * One-argument action whose four generic slots mean different things per kind. Kind 0 builds a
 * LazyColumn block, kind 1 handles a picked image Uri, kind 2 calls toggleBelegOption with a
 * Boolean, and any other kind calls addBroodItems. The dedicated constructors fix kinds 1 and 3
 * and place each value in the slot the matching branch casts.
 */
package de.ixmelix.eier;

import android.net.Uri;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion und die Bedeutung der Argumente. */
public final class DayScreenAction implements a4.c_2 {

    public final int kind;

    public final Object firstArg;
    public final AppState appState;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * General constructor. The third slot is typed Place, which matches the casts of kinds 0 and
     * 2, so those kinds are reachable only through this constructor.
     */
    public DayScreenAction(Object firstArg, AppState appState, Object secondArg, Place thirdArg, Object fourthArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.appState = appState;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    /**
     * Field order differs from parameter order here: the state goes to fourthArg and the place to
     * thirdArg, because the default branch reads them from those slots.
     */
    public DayScreenAction(List list, LocalDate localDate, Q.b0_2 state, AppState appState, Place place) {
        this.kind = 3;
        this.firstArg = list;
        this.secondArg = localDate;
        this.fourthArg = state;
        this.appState = appState;
        this.thirdArg = place;
    }

    public DayScreenAction(q4.e_2 scope, Q.b0_2 state, Q.b0_2 state2, AppState appState, Q.b0_2 state3) {
        this.kind = 1;
        this.firstArg = scope;
		this.secondArg = state;
		this.thirdArg = state2;
		this.appState = appState;
		this.fourthArg = state3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return EntryScreensKt$DayScreen$2.invokeLazyColumnBlock((List) firstArg, appState, (LocalDate) secondArg, (Place) thirdArg, (Map) fourthArg, (z.o) obj);
            case 1:
                return AdminScreensKt.onPickImage((q4.e_2) (l4.E_2) firstArg, (Q.b0_2) secondArg, (Q.b0_2) thirdArg, appState, (Q.b0_2) fourthArg, (Uri) obj);
            case 2:
                return BelegeScreensKt.toggleBelegOption((Q.b0_2) firstArg, appState, (Q.b0_2) secondArg, (Place) thirdArg, (Q.b0_2) fourthArg, ((Boolean) obj).booleanValue());
            default:
            	return FarmScreensKt.addBroodItems((List) firstArg, (LocalDate) secondArg, (Q.b0_2) fourthArg, appState, (Place) thirdArg, (z.o) obj);
        }
    }
}
