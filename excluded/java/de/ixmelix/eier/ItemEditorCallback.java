/*
 * Adapts one wrapped Function1 to the separate input fields of the item editor. Each instance
 * carries a kind naming one field. invoke passes the wrapped action and the new field value to the
 * matching BelegeScreensKt$ItemEditor$1 helper.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;

import lazy.Change;

import java.time.LocalDate;

/** Merged one-argument lambdas; {@code kind} selects which body runs. */
public final class ItemEditorCallback implements Function1 {

    public final int kind;
    public final Function1 action;

    public ItemEditorCallback(Function1 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public Object invoke(Object arg) {
        // Kinds 0 to 6 cast the argument to String, LocalDate or boolean. Kind 7 and any other
        // value treat the argument as a Change and run
        // FarmScreensKt$ListScreen$3.addLazyColumnContent instead.
        switch (kind) {
            case 0: return BelegeScreensKt$ItemEditor$1.onAmountChanged(action, (String) arg);
            case 1: return BelegeScreensKt$ItemEditor$1.onStallChanged(action, (String) arg);
            case 2: return BelegeScreensKt$ItemEditor$1.onNoteChanged(action, (String) arg);
            case 3: return BelegeScreensKt$ItemEditor$1.onAcquiredChanged(action, (LocalDate) arg);
            // Unboxing cast: a null argument throws NullPointerException here.
            case 4: return BelegeScreensKt$ItemEditor$1.onIncludeChanged(action, (boolean) arg);
            case 5: return BelegeScreensKt$ItemEditor$1.onSubChanged(action, (String) arg);
            case 6: return BelegeScreensKt$ItemEditor$1.onNameChanged(action, (String) arg);
            default: return FarmScreensKt$ListScreen$3.addLazyColumnContent(action, (Change) arg);
        }
    }
}
