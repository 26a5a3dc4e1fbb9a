/*
 * Replays one of four calls on the same egg-assignment section arguments. Kind 0 calls
 * restartEggAssignSection, 1 reapplyEggAssignSection, 2 refreshEggAssignSection, and any other
 * kind updateEggAssignSection. The three strings, assignState and index are stored once and passed
 * in the same order to every branch, followed by the two invoke arguments.
 */
package de.ixmelix.eier;

import Q.n_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Composable-Funktion. */
public final class EggIdRowAction implements a4.e_2 {

    public final int kind;

    public final AppState appState;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final EggAssignState assignState;
    public final int index;

    public EggIdRowAction(
        AppState appState,
        String firstText,
        String secondText,
        String thirdText,
        EggAssignState assignState,
        int index,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.assignState = assignState;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        // Each branch unboxes the second invoke argument as Integer, so a null there throws
        // NullPointerException before any target is reached.
        return switch (kind) {
            case 0 -> EggIdScreensKt.restartEggAssignSection(
                appState, firstText, secondText, thirdText, assignState, index,
                (n_2) obj, ((Integer) changedObj).intValue());
            case 1 -> EggIdScreensKt.reapplyEggAssignSection(
                appState, firstText, secondText, thirdText, assignState, index,
                (n_2) obj, ((Integer) changedObj).intValue());
            case 2 -> EggIdScreensKt.refreshEggAssignSection(
                appState, firstText, secondText, thirdText, assignState, index,
                (n_2) obj, ((Integer) changedObj).intValue());
            default -> EggIdScreensKt.updateEggAssignSection(
                appState, firstText, secondText, thirdText, assignState, index,
                (n_2) obj, ((Integer) changedObj).intValue());
        };
    }
}
