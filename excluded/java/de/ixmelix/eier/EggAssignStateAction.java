/*
 * Zero-argument action on one indexed entry of an EggAssignState: kind 0 calls removeEggChoice,
 * and any other kind calls clearBirdChoice, both with assignState, index and state.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class EggAssignStateAction implements a_2 {

    public final int kind;

    public final EggAssignState assignState;
    /**
     * Position handed straight to the target; it is not range-checked here.
     */
    public final int index;
    public final Q.b0_2 state;

    public EggAssignStateAction(
        EggAssignState assignState,
        int index,
        Q.b0_2 state,
        int kind
    ){
        this.kind = kind;
        this.assignState = assignState;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> EggIdScreensKt$EggAssignSection$7$2.removeEggChoice(assignState, index, state);
            default -> EggIdScreensKt$EggAssignSection$7$4.clearBirdChoice(assignState, index, state);
        };
    }
}
