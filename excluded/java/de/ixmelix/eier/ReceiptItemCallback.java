/*
 * Applies one captured string to a ReceiptItem argument through one of six helpers chosen by kind.
 * The item changes with each call, while the string stays fixed for the life of the instance.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;

/** Merged one-argument lambdas; {@code kind} selects which body runs. */
public final class ReceiptItemCallback implements Function1 {

    public final int kind;
    public final String text;

    public ReceiptItemCallback(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public Object invoke(Object arg) {
        // Kind 5 and any out-of-range value go to the helper in
        // BelegeScreensKt$ItemEditor$1$1$2$1$4. All other kinds use BelegeScreensKt$ItemEditor$1.
        switch (kind) {
            case 0: return BelegeScreensKt$ItemEditor$1.withName(text, (ReceiptItem) arg);
            case 1: return BelegeScreensKt$ItemEditor$1.withStall(text, (ReceiptItem) arg);
            case 2: return BelegeScreensKt$ItemEditor$1.withSub(text, (ReceiptItem) arg);
            case 3: return BelegeScreensKt$ItemEditor$1.withNote(text, (ReceiptItem) arg);
            case 4: return BelegeScreensKt$ItemEditor$1.withPrice(text, (ReceiptItem) arg);
            default: return BelegeScreensKt$ItemEditor$1$1$2$1$4.withValue(text, (ReceiptItem) arg);
        }
    }
}
