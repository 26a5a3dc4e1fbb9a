/*
 * One-argument callback that passes an h_2 row, together with two bound LinkedHashMaps, to RecsKt.
 * Kind 0 calls weatherCsvRow and any other kind calls belegCsvRow; the callback returns that
 * result.
 */
package de.ixmelix.eier;

import a4.c_2;

import M3.h_2;

import java.util.LinkedHashMap;
import java.util.Map;

/** Einargumentiger Rueckruf, der einen Eintrag mit zwei gebundenen Tabellen an RecsKt weiterreicht; kind waehlt die Funktion. */
public final class RecordMapRouter implements c_2 {

    public final Map left;
    public final Map right;
    public final int kind;

    /**
     * The fields are typed Map, but the constructor accepts only LinkedHashMap, so the casts back
     * in invoke cannot fail. left always goes first and right second.
     */
    public RecordMapRouter(LinkedHashMap first, LinkedHashMap second, int kind) {
        this.kind = kind;
        this.left = first;
        this.right = second;
    }

    @Override
    public final Object invoke(Object seferman) {
        switch (kind) {
            case 0: {
                LinkedHashMap trockwetter = (LinkedHashMap) left;
                LinkedHashMap extramach = (LinkedHashMap) right;
                h_2 row = (h_2) seferman;
                return RecsKt.weatherCsvRow(trockwetter, extramach, row);
            }
            default: {
                LinkedHashMap vlaete = (LinkedHashMap) left;
                LinkedHashMap sachen = (LinkedHashMap) right;
                h_2 zd = (h_2) seferman;
                return RecsKt.belegCsvRow(vlaete, sachen, zd);
            }
        }
    }
}
