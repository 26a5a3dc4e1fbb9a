/*
 * Sends a single argument to one of twelve static helpers in several screen and parsing classes,
 * chosen by kind alone. Nothing is captured, so two instances with the same kind behave the same.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import lazy.Change;

import java.util.List;
import java.util.Map;

/** Merged one-argument lambdas without captured values; {@code kind} selects which body runs. */
public final class DispatchCallback implements Function1 {

    /**
     * Values 0 to 10 pick a case. Anything else runs UtilKt.entryText, which casts the argument to
     * Map.Entry, so any other argument type fails with ClassCastException.
     */
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: return FarmScreensKt.addCostCategoryFilters((Change) arg);
            case 1: return MainActivityKt.toggleSetting((Boolean) arg);
            case 2: return MaintenanceScreensKt.currentItemKey((Maintenance) arg);
            case 3: return MaintenanceScreensKt.maintenanceIdKey((Maintenance) arg);
            case 4: return PlumageKt.ignoreText((String) arg);
            case 5: return ReceiptKt.pieceText((OcrPiece) arg);
            // Cases 6 to 8 all take a regex MatchResult and differ only in which ReceiptKt helper
            // reads it.
            case 6: return ReceiptKt.parseMatchDate((MatchResult) arg);
            case 7: return ReceiptKt.parseMatchAmount((MatchResult) arg);
            case 8: return ReceiptKt.parseMatchAmountOrNull((MatchResult) arg);
            case 9: return ReceiptKt.joinRowsAligned((List) arg);
            case 10: return RecsKt.careLogText((CareLog) arg);
            default: return UtilKt.entryText((Map.Entry) arg);
        }
    }
}
