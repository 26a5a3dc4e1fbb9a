/*
 * Captures one date and combines it with the callback argument. Kind 0 passes a ReceiptItem
 * argument to withAcquired. Any other kind compares the date with a LocalDate argument through
 * Analysis.isOnOrBefore.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;

import java.time.LocalDate;

/** Merged one-argument lambdas; {@code kind} selects which body runs. */
public final class DateCallback implements Function1 {

    public final int kind;
    public final LocalDate date;

    public DateCallback(LocalDate date, int kind) {
        this.kind = kind;
        this.date = date;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: return BelegeScreensKt$ItemEditor$1.withAcquired(date, (ReceiptItem) arg);
            default: return Analysis.isOnOrBefore(date, (LocalDate) arg);
        }
    }
}
