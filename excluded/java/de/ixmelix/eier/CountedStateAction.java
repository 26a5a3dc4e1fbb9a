/*
 * Zero-argument action that passes a stored index and state to pickEgg for kind 0, selectCostsTab
 * for kind 1, and selectSalesTab otherwise.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class CountedStateAction implements a_2 {

    public final int kind;

    public final int index;
    public final Q.b0_2 state;

    public CountedStateAction(
        Q.b0_2 state,
        int index,
        int kind
    ){
        this.kind = kind;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> EggIdScreensKt$EggAssignSection$6.pickEgg(index, state);
            case 1 -> FarmScreensKt$CostsScreen$3$1$1.selectCostsTab(index, state);
            // The default branch narrows state to Q.Z_2, so an instance built with another state
            // type and any kind other than 0 or 1 throws ClassCastException on invoke.
            default -> FarmScreensKt$SalesScreen$4$1$1.selectSalesTab(index, (Q.Z_2) state);
        };
    }
}
