/*
 * Wraps one Handle with a selector, so each target helper can be handed on as a no-argument
 * callback. On invoke the handle goes to one of seven static helpers.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;

import app.lambdas.Handle;

/** Merged lambdas without arguments; {@code kind} selects which body runs. */
public final class EventThunk implements Function0 {

    public final int kind;
    public final Handle target;

    public EventThunk(Handle target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Kinds 0 to 5 map to their own cases. Kind 6 and every out-of-range value run
        // MainActivityKt.photoPickerCallback.
        switch (kind) {
            case 0: return BelegeScreensKt$BelegeScreen$4$1$1$1.launchDocumentScan(target);
            case 1: return BelegeScreensKt$BelegeScreen$4$1$1$1.launchPdfOrImagePicker(target);
            case 2: return SettingsScreenKt$SettingsScreen$2.pickBackupFile(target);
            case 3: return SettingsScreenKt$SettingsScreen$2.pickAnyFile(target);
            case 4: return AdminScreensKt.launchImagePicker(target);
            case 5: return MainActivityKt.googleSignInResult(target);
            default: return MainActivityKt.photoPickerCallback(target);
        }
    }
}
