/*
 * Zero-argument action for the stall location dialog, with two shapes chosen by constructor. Kind
 * 0 calls onSaveClick with a place and two Double values, and kind 1 calls startMeasure with six
 * state holders. The generic slots first to fourth hold whatever each shape needs and are cast
 * back on invoke.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion und die Bedeutung der Argumente. */
public final class StallDialogAction implements a_2 {

    public final int kind;

    public final AppState appState;

    public final Q.b0_2 firstState;
    public final Q.b0_2 secondState;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * All-state constructor that fixes kind 1, which reaches startMeasure through the default
     * branch with all six states in constructor order.
     */
    public StallDialogAction(AppState appState, Q.b0_2 firstState, Q.b0_2 secondState, Q.b0_2 first, Q.b0_2 second, Q.b0_2 third, Q.b0_2 fourth) {
        this.kind = 1;
        this.appState = appState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 0: place and the two Doubles fill first to third, the callback fills fourth, and
     * the two states go to firstState and secondState.
     */
    public StallDialogAction(AppState appState, Place place, Double d, Double d2, a_2 callback, Q.b0_2 state, Q.b0_2 state2) {
        this.kind = 0;
        this.appState = appState;
        this.first = place;
        this.second = d;
        this.third = d2;
        this.fourth = callback;
        this.firstState = state;
        this.secondState = state2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            	return StallLocationKt$StallLocationDialog$1.onSaveClick(appState, (Place)first, (Double)second, (Double)third, (a_2)fourth, firstState, secondState);
            default:
            	return StallLocationKt.startMeasure(appState, this.firstState, this.secondState, (Q.b0_2) first, (Q.b0_2) second, (Q.b0_2) third, (Q.b0_2) fourth);
        }
    }
}
