/*
 * Keeps an app state, a bird and an index. On invoke it routes them, with the two invoke
 * arguments, to one of three bird-related functions chosen by the fixed kind.
 */
package de.ixmelix.eier;

// Composable restart callback for bird screens; kind selects the screen.
public final class BirdBinaryAction implements a4.e_2 {
    public final int kind;
    public final AppState appState;
    public final Bird bird;
    public final int index;

    /**
     * kind is the last parameter but is stored first, and it fixes the target for the object's
     * whole life.
     */
    public BirdBinaryAction(AppState appState, Bird bird, int index, int kind) {
        this.kind = kind;
        this.appState = appState;
        this.bird = bird;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        int kind2 = kind;
        Q.n_2 composer = (Q.n_2) obj1;
        int flags = (Integer) obj2;
        // Only 0 and 1 have their own cases. Any other kind, for example 2 or -1, falls through to
        // restartHenEggStats.
        switch (kind2) {
            case 0:
                return BirdsScreensKt.recomposeBirdEditScreen(appState, bird, index, composer, flags);
            case 1:
                return DiaryKt.invokeDiarySection(appState, bird, index, composer, flags);
            default:
                return EggIdScreensKt.restartHenEggStats(appState, bird, index, composer, flags);
        }
    }
}
