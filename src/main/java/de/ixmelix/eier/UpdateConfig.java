package de.ixmelix.eier;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Konfiguration des Updaters. Jeder Eintrag in {@link #getUrls()} ist die
 * Adresse einer version.json; leere Einträge werden übergangen.
 */
public final class UpdateConfig {

    private UpdateConfig() {
        // Utility class — not instantiable
    }

    public static final UpdateConfig INSTANCE = new UpdateConfig();

    /**
     * Always true; nothing in this class turns the updater off.
     */
    public boolean getEnabled() { return true; }

    /**
     * 20L makes the product a long: 20 × 60 × 60 × 1000 = 72,000,000 ms, which is 20 hours.
     */
    public static final long CHECK_INTERVAL_MS = 20L * 60 * 60 * 1000;

    /**
     * Blank entries are dropped and the rest keep their order. If every entry is blank, the result
     * is empty. Each call builds a new list.
     */
    public List<String> getUrls() {
        List<String> urls = ArraysKt.asList(
            new String[] {
                System.getProperty("eifrig.server", "https://mirror-one.example") + "/version.json",
                System.getProperty("eifrig.server", "https://mirror-two.example") + "/version.json"
            });
        List<String> result = new ArrayList<>();
        for (String url : urls) {
            if (!StringsKt.isBlank(url)) {
                result.add(url);
            }
        }
        return CollectionsKt.toList(result);
    }

    /** Obergrenze für die Größe einer APK (150 MiB). */
    public static final long MAX_APK_BYTES = 150L * 1024 * 1024;

    /**
     * 256 × 1024 = 262,144 bytes, which fits easily in an int.
     */
    public static final int MAX_JSON_BYTES = 256 * 1024;
}
