/*
 * Turns edits from form fields into calls against one captured BooleanState holder. Each instance
 * gets a fixed kind naming one field. When the field reports a new value, invoke casts the
 * argument to that field's type and passes it, with the holder, to the matching static setter for
 * the brood, care, costs or sales screen. Thirty setters share this class, so the kind number
 * alone decides which one runs.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;

import runtime.BooleanState;

import java.time.LocalDate;

/** Merged one-argument lambdas; {@code kind} selects which body runs. */
public final class FarmFieldCallback implements Function1 {

    public final int kind;
    /**
     * Shared by every setter. This class passes the holder itself to the helper, so the helper
     * works on the same object the instance was built with.
     */
    public final BooleanState state;

    public FarmFieldCallback(BooleanState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object arg) {
        // The argument type follows the kind. Kinds 0, 4, 5, 10 and 28 take an Integer, 6 takes a
        // boolean, 11, 13, 14 and 26 take a LocalDate, and 12 takes a Cost. Every other case,
        // including the default, takes a String.
        switch (kind) {
            // Setters that take an Integer get the value first and the holder second, the reverse
            // of the other setters.
            case 0: return FarmScreensKt$BroodScreen$3$4.setEggs((Integer) arg, state);
            case 1: return FarmScreensKt$BroodScreen$3$4.setColor(state, (String) arg);
            case 2: return FarmScreensKt$BroodScreen$3$4.setColorName(state, (String) arg);
            case 3: return FarmScreensKt$BroodScreen$3$4.setMother(state, (String) arg);
            case 4: return FarmScreensKt$BroodScreen$3$4.setDays((Integer) arg, state);
            case 5: return FarmScreensKt$BroodScreen$3$4.setHatched((Integer) arg, state);
            // The cast to boolean unboxes the argument, so a null argument throws
            // NullPointerException here and never reaches setDone.
            case 6: return FarmScreensKt$BroodScreen$3$4.setDone(state, (boolean) arg);
            case 7: return FarmScreensKt$BroodScreen$3$4.setNote(state, (String) arg);
            case 8: return FarmScreensKt$CareScreen$3$4.selectPreset(state, (String) arg);
            case 9: return FarmScreensKt$CareScreen$3$4.renameTask(state, (String) arg);
            case 10: return FarmScreensKt$CareScreen$3$4.updateInterval((Integer) arg, state);
            case 11: return FarmScreensKt$CareScreen$3$4.updateLast(state, (LocalDate) arg);
            case 12: return FarmScreensKt$CostsScreen$3.setCost(state, (Cost) arg);
            case 13: return FarmScreensKt$CostsScreen$4$5.setAcquired(state, (LocalDate) arg);
            case 14: return FarmScreensKt$CostsScreen$4$5.setDate(state, (LocalDate) arg);
            case 15: return FarmScreensKt$CostsScreen$4$5.setCategory(state, (String) arg);
            case 16: return FarmScreensKt$CostsScreen$4$5.setStall(state, (String) arg);
            case 17: return FarmScreensKt$CostsScreen$4$5.setSub(state, (String) arg);
            case 18: return FarmScreensKt$CostsScreen$4$5.setPrice(state, (String) arg);
            case 19: return FarmScreensKt$CostsScreen$4$5.setQuantity(state, (String) arg);
            case 20: return FarmScreensKt$CostsScreen$4$5.setNote(state, (String) arg);
            case 21: return FarmScreensKt$SalesScreen$6$5.setCustomerName(state, (String) arg);
            case 22: return FarmScreensKt$SalesScreen$6$5.setCustomerPhone(state, (String) arg);
            case 23: return FarmScreensKt$SalesScreen$6$5.setSalePrice(state, (String) arg);
            case 24: return FarmScreensKt$SalesScreen$6$5.setCustomerNote(state, (String) arg);
            case 25: return FarmScreensKt$SalesScreen$7$4.onNoteChanged(state, (String) arg);
            case 26: return FarmScreensKt$SalesScreen$7$4.onDateChanged(state, (LocalDate) arg);
            case 27: return FarmScreensKt$SalesScreen$7$4.onNewNameChanged(state, (String) arg);
            case 28: return FarmScreensKt$SalesScreen$7$4.onEggsChanged((Integer) arg, state);
            // Kind 29 and any value outside 0 to 28 land here.
            default: return FarmScreensKt$SalesScreen$7$4.onTextChanged(state, (String) arg);
        }
    }
}
