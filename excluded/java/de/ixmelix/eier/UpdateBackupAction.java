/*
 * Defers one of two single-value operations. With kind 0 the payload must be an UpdatePhase and
 * goes to progressOf. With any other kind it must be a ZipInputStream and is passed to
 * Backup.readNextEntry.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;

import java.util.zip.ZipInputStream;

/** Merged lambdas without arguments; {@code kind} selects which body runs. */
public final class UpdateBackupAction implements Function0 {

    public final int kind;
    public final Object payload;

    public UpdateBackupAction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return UpdateScreensKt$UpdateDialog$4.progressOf((UpdatePhase) payload);
            default: return Backup.readNextEntry((ZipInputStream) payload);
        }
    }
}
