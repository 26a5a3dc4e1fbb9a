package de.ixmelix.eier;

import runtime.BooleanState;
import runtime.ComposeRuntime;
import runtime.StatePolicy;

import model.BreedEggColor;

public final class SharedInbox {

    public static final SharedInbox INSTANCE = new SharedInbox();
    /**
     * This is one static state shared by every caller. It starts as null and stays null until
     * setPending is called.
     */
    private static final BooleanState pendingState = ComposeRuntime.mutableStateOf(null, StatePolicy.INSTANCE);

    private SharedInbox() {
        // Object singleton
    }

    public BreedEggColor getPending() {
        return (BreedEggColor) pendingState.getValue();
    }

    public void setPending(BreedEggColor value) {
        pendingState.setValue(value);
    }
}
