/*
 * Routes one callback argument to one of thirty static handlers, chosen by kind. One bound state
 * value is kept, so a single class can serve many input fields. The constructor fixes the state
 * and the selector. Each invoke casts its argument to the type the chosen handler takes (String,
 * LocalDate, AdmissionRequest, Integer or o) and returns that handler's result unchanged.
 */
package de.ixmelix.eier;

import a4.c_2;

import Q.b0_2;

import java.time.LocalDate;

import z.o;

/** Einargumentiger Rueckruf mit gebundenem Zustand; kind waehlt den aufgerufenen Lambda-Rumpf. */
public final class ActionRouter implements c_2 {

    /**
     * Passed to every handler. It is the first argument in every case except case 5, where it goes
     * second. The router never reads it itself.
     */
    public final b0_2 state;
    /**
     * Fixed at construction. Values 0 to 28 pick a named case; every other value, negative ones
     * included, falls through to the default branch.
     */
    public final int kind;

    public ActionRouter(b0_2 state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast runs before the call, so an argument whose runtime type does not match the
        // chosen case throws ClassCastException here rather than inside the handler. A null
        // argument passes these reference casts unchanged.
        switch (kind) {
            case 0: return AdminScreensKt$AdminManager$1.updateInput(state, (String) value);
            case 1: return AdminScreensKt$AdminManager$1.updateLabel(state, (String) value);
            case 2: return AdmissionScreensKt$AdmissionScreen$2$1$1.approveAction(state, (AdmissionRequest) value);
            case 3: return AdmissionScreensKt$AdmissionScreen$2$1$1.rejectAction(state, (AdmissionRequest) value);
            case 4: return BelegeScreensKt$ArticlesScreen$2$3.setName(state, (String) value);
            // Unlike the other cases, the Integer is handed over first and the bound state second.
            case 5: return BelegeScreensKt$ArticlesScreen$2$3.setRemindDays((Integer) value, state);
            case 6: return BelegeScreensKt$ReviewScreen$3$1$1$3.updateMerchant$lambda$8$lambda$7(state, (String) value);
            case 7: return BelegeScreensKt$ReviewScreen$3$1$1$4.updateMerchant$lambda$8$lambda$7(state, (String) value);
            case 8: return BelegeScreensKt$ReviewScreen$3$1$1$5.updateDate$lambda$11$lambda$10(state, (LocalDate) value);
            case 9: return BelegeScreensKt$ReviewScreen$3$1$1$6.updateTotalText$lambda$14$lambda$13(state, (String) value);
            case 10: return BelegeScreensKt$ReviewScreen$3$1$1$6.updateTotal$lambda$16$lambda$15(state, (String) value);
            case 11: return BelegeScreensKt$ReviewScreen$3$1$1$7.invoke$lambda$22$lambda$21$lambda$20(state, (String) value);
            case 12: return BelegeScreensKt$SubPicker$2$4.updateCustomValue$lambda$11$lambda$10(state, (String) value);
            case 13: return BirdsScreensKt$BirdEditScreen$3.onDateSelected$lambda$27(state, (LocalDate) value);
            case 14: return BirdsScreensKt$BirdEditScreen$3.onStallNameChanged$lambda$31(state, (String) value);
            case 15: return BirdsScreensKt$BirdEditScreen$3.onNameChanged$lambda$17(state, (String) value);
            case 16: return BirdsScreensKt$BirdEditScreen$3.onBoughtChanged$lambda$21(state, (String) value);
            case 17: return BrokenScreensKt$BrokenLossDialog$4.onDateChanged$lambda$16(state, (LocalDate) value);
            case 18: return BrokenScreensKt$BrokenLossDialog$4.onAmountChanged$lambda$12(state, (String) value);
            case 19: return BrokenScreensKt$FreshBrokenDialog$3.onDateChanged$lambda$8(state, (LocalDate) value);
            case 20: return BrokenScreensKt$FreshBrokenDialog$3.onColorChanged$lambda$10(state, (String) value);
            case 21: return BrokenScreensKt$FreshBrokenDialog$3.onAmountChanged$lambda$14(state, (String) value);
            case 22: return DiaryKt$DiaryEditScreen$3.onDateSelected$lambda$28(state, (LocalDate) value);
            // Case 23 is the only one whose argument is cast to o rather than to a String or a
            // date.
            case 23: return DiaryKt$DiaryEditScreen$3.invoke$lambda$24$lambda$22$lambda$21(state, (o) value);
            case 24: return DiaryKt$DiaryEditScreen$3.onTextChanged(state, (String) value);
            case 25: return EntryScreensKt$EditScreen$2.setDate$lambda$28(state, (LocalDate) value);
            case 26: return EntryScreensKt$EditScreen$2.setStall$lambda$36(state, (String) value);
            case 27: return EntryScreensKt$EditScreen$2.setBrokenText$lambda$49(state, (String) value);
            case 28: return EntryScreensKt$EditScreen$2.setNewColor$lambda$60(state, (String) value);
            // Reached for kind 29 and for any out-of-range selector, so such a selector also needs
            // a LocalDate argument.
            default: return FarmScreensKt$BroodScreen$3$4.setStart$lambda$39(state, (LocalDate) value);
        }
    }
}
