/*
 * Zero-argument action on one Entry: kind 0 calls deleteEntryAndPhoto, kind 1 saveEntry, and any
 * other kind openEditScreen.
 */
package de.ixmelix.eier;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class EntryAction implements a_2 {

    public final Entry entry;

    public final int kind;
    public final AppState appState;

    /**
     * Two-argument shortcut that fixes kind 0, so invoke on an instance built here always reaches
     * deleteEntryAndPhoto.
     */
    public EntryAction(AppState appState, Entry entry) {
        this.kind = 0;
        this.entry = entry;
        this.appState = appState;
    }

    public EntryAction(AppState appState, Entry entry, int kind) {
        this.kind = kind;
        this.appState = appState;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> EntryScreensKt$EditScreen$2.deleteEntryAndPhoto(appState, entry);
            case 1 -> EntryScreensKt$EditScreen$4.saveEntry(appState, entry);
            default -> MainActivityKt$DayPager$1$2$1$1.openEditScreen(appState, entry);
        };
    }
}
