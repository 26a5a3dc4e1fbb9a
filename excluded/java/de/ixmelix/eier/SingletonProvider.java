/*
 * Parameterless callback with no bound values; kind selects one of seventeen static calls and
 * returns its result. Some calls produce new state holders or a starting value, while others reset
 * filters or return without effect. This lets one class stand in for all of these callbacks that
 * capture nothing.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Parameterloser Rueckruf ohne gebundene Werte; kind waehlt den aufgerufenen Rumpf. */
public final class SingletonProvider implements a_2 {

    /**
     * Values 0 to 15 pick a case; any other value falls to homeScreenIndex.
     */
    public final int kind;

    public SingletonProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return ComposableSingletons$AdminScreensKt$24.triggerTestCrash();
            case 1: return ComposableSingletons$FarmScreensKt$36.resetCatFilter();
            case 2: return ComposableSingletons$FarmScreensKt$38.clearStallFilter();
            case 3: return ComposableSingletons$FarmScreensKt$40.resetStallFilter();
            // Kinds 4 and 5 call handlers named doNothing and returnUnit; their result is still
            // returned to the caller.
            case 4: return DiaryKt$DiarySection$3$2.doNothing();
            case 5: return UpdateScreensKt$UpdateDialog$2.returnUnit();
            case 6: return AdminScreensKt.newTextState();
            case 7: return AdminScreensKt.newFlagState();
            case 8: return AdminScreensKt.newTextFieldState();
            case 9: return AdminScreensKt.newEmailState();
            case 10: return AdminScreensKt.newStatusFilterState();
            case 11: return BelegeScreensKt.newArticleDraft();
            case 12: return FarmScreensKt.newCountState();
            case 13: return FarmScreensKt.newIntState();
            case 14: return FarmScreensKt.newBoolState();
            case 15: return MainActivityKt.rememberPhotoPicker3();
            default: return MainActivityKt.homeScreenIndex();
        }
    }
}
