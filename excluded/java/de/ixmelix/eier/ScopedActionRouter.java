/*
 * Binds one b0_2 value to a parameterless callback. When invoked, it passes that value as the only
 * argument to one of thirty handlers chosen by kind. Every case reads the same field, so the bound
 * value must suit whichever handler the selector picks. Several kinds form pairs that open and
 * close, or show and hide, the same piece of screen state.
 */
package de.ixmelix.eier;

import a4.a_2;

import Q.b0_2;

/** Parameterloser Rueckruf mit gebundenem Zustand; kind waehlt den aufgerufenen Rumpf. */
public final class ScopedActionRouter implements a_2 {

    /**
     * The only bound value, handed unchanged to every case.
     */
    public final b0_2 scope;
    /**
     * Values 0 to 28 pick a named case; any other value, negatives included, falls to clearPhoto
     * in the default branch.
     */
    public final int kind;

    public ScopedActionRouter(b0_2 scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The local cast repeats the field's declared type, so it cannot fail; it only
                // names the value for the call.
                b0_2 dai = (b0_2) scope;
                return AdminScreensKt$AdminManager$2$3.cancelConfirm(dai);
            }
            case 1: {
                b0_2 dai = (b0_2) scope;
                // Kinds 1 and 2 open and close the same ask state of the crash test card.
                return AdminScreensKt$CrashTestCard$1.openAsk(dai);
            }
            case 2: {
                b0_2 datumkuh = (b0_2) scope;
                return AdminScreensKt$CrashTestCard$3.closeAsk(datumkuh);
            }
            case 3: {
                b0_2 dai = (b0_2) scope;
                return AdmissionScreensKt$AdmissionScreen$3$3.clearDecision(dai);
            }
            case 4: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ArticlesScreen$2$3.clearOpenedAt(dai);
            }
            case 5: {
                b0_2 dai = (b0_2) scope;
                // Kinds 5 and 6 call openMergeMenu and closeMergeMenu on the same bound value. The
                // same open-and-close pairing holds for 8 and 9, 15 and 16, 18 and 19, 22 and 23,
                // and 27 and 28.
                return BelegeScreensKt$ArticlesScreen$2$3.openMergeMenu(dai);
            }
            case 6: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ArticlesScreen$2$3.closeMergeMenu(dai);
            }
            case 7: {
                b0_2 dai = (b0_2) scope;
                // Kind 7 closes the category menu that kind 11 opens; unlike the other pairs,
                // these two are not adjacent.
                return BelegeScreensKt$ItemEditor$1.closeCategoryMenu(dai);
            }
            case 8: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ItemEditor$1.openArtMenu(dai);
            }
            case 9: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ItemEditor$1.closeArtMenu(dai);
            }
            case 10: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ItemEditor$1.expandNotes(dai);
            }
            case 11: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ItemEditor$1.openCategoryMenu(dai);
            }
            case 12: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$ReviewScreen$3$1$1$1.toggleShowText(dai);
            }
            case 13: {
                b0_2 dai = (b0_2) scope;
                return BelegeScreensKt$SubPicker$2$3.onCustomTextCancelled(dai);
            }
            case 14: {
                b0_2 dai = (b0_2) scope;
                // Kind 14 shows the bird editor's confirm dialog, while the matching dismiss is
                // kind 17, which lives in a different nested class.
                return BirdsScreensKt$BirdEditScreen$3.showConfirmDialog(dai);
            }
            case 15: {
                b0_2 dai = (b0_2) scope;
                return BirdsScreensKt$BirdEditScreen$3.showStallMenu(dai);
            }
            case 16: {
                b0_2 dai = (b0_2) scope;
                return BirdsScreensKt$BirdEditScreen$3.hideStallMenu(dai);
            }
            case 17: {
                b0_2 dai = (b0_2) scope;
                return BirdsScreensKt$BirdEditScreen$6.dismissConfirm(dai);
            }
            case 18: {
                b0_2 dai = (b0_2) scope;
                return DiaryKt$DiaryEditScreen$3.showDialog(dai);
            }
            case 19: {
                b0_2 dai = (b0_2) scope;
                return DiaryKt$DiaryEditScreen$3.dismissDialog(dai);
            }
            case 20: {
                b0_2 dai = (b0_2) scope;
                return DiaryKt$DiarySection$1$1$1.clearFilter(dai);
            }
            case 21: {
                b0_2 edit = (b0_2) scope;
                return EntryScreensKt$EditScreen$2.showStallPicker(edit);
            }
            case 22: {
                b0_2 dai = (b0_2) scope;
                return EntryScreensKt$EditScreen$2.showDeleteConfirm(dai);
            }
            case 23: {
                b0_2 datumkuh = (b0_2) scope;
                return EntryScreensKt$EditScreen$2.hideDeleteConfirm(datumkuh);
            }
            case 24: {
                b0_2 edit = (b0_2) scope;
                // Kind 24 dismisses through EditScreen$5 rather than EditScreen$2, which kind 23
                // uses.
                return EntryScreensKt$EditScreen$5.dismissConfirmDelete(edit);
            }
            case 25: {
                b0_2 dai = (b0_2) scope;
                // Kinds 25 and 26 call setYearFalse and setYearTrue on the same scope, so the
                // selector alone decides which of the two is called.
                return FarmScreensKt$CostOverview$1$1.setYearFalse(dai);
            }
            case 26: {
                b0_2 dai = (b0_2) scope;
                return FarmScreensKt$CostOverview$1$1.setYearTrue(dai);
            }
            case 27: {
                b0_2 dai = (b0_2) scope;
                return FarmScreensKt$CostsScreen$2.openFabMenu(dai);
            }
            case 28: {
                b0_2 dai = (b0_2) scope;
                return FarmScreensKt$CostsScreen$2.closeFabMenu(dai);
            }
            default: {
                b0_2 dai = (b0_2) scope;
                return FarmScreensKt$CostsScreen$4$5.clearPhoto(dai);
            }
        }
    }
}
