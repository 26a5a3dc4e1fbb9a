/*
 * Binds two Q.b0_2 values to one of eight no-argument handlers selected by kind, and calls that
 * handler with left then right on each invoke.
 */
package de.ixmelix.eier;

// No-argument callbacks over two states; kind selects the handler.
public final class ThunkSupplier implements a4.a_2 {
    public final int kind;
    public final Q.b0_2 left;
    public final Q.b0_2 right;

    /**
     * Both values are kept as given. Their order matters because every handler receives left
     * first.
     */
    public ThunkSupplier(Q.b0_2 left, Q.b0_2 right, int kind) {
        this.kind = kind;
        this.left = left;
        this.right = right;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return BelegeScreensKt$SubPicker$1$4.onCustomOptionClicked(left, right);
            case 1:
                return BirdsScreensKt$BirdEditScreen$3$1$11$4.clearStall(left, right);
            case 2:
                return SettingsScreenKt$SettingsScreen$2.closeAccountDialog(left, right);
            case 3:
                return SettingsScreenKt$SettingsScreen$2$1$14.cancelAccountDeletion(left, right);
            case 4:
                return AdmissionScreensKt.resetDecisionIfIdle(left, right);
            case 5:
                return BelegeScreensKt.dismissBelegeDialog(left, right);
            case 6:
                return BelegeScreensKt.resetBelegeInput(left, right);
            // Any kind above 6 or below 0 calls combinePhotoState, so out-of-range values still
            // run a handler.
            default:
                return MainActivityKt.combinePhotoState(left, right);
        }
    }
}
