/*
 * Holds eight values captured when the callback is built. On each call it forwards all of them,
 * plus the incoming argument cast to o, to CatalogKt.breedRowItems, and returns that result.
 */
package de.ixmelix.eier;

import a4.c_2;

import Q.Z_2;

import z.o;

import java.util.ArrayList;
import java.util.List;

/** Einargumentiger Rueckruf, der die gebundenen Katalogwerte samt Argument an CatalogKt weiterreicht. */
public final class CatalogInvoker implements c_2 {

    public final String name;
    public final boolean enabled;
    /**
     * Declared as List, but the constructor only accepts an ArrayList, so the cast back in invoke
     * cannot fail.
     */
    public final List items;
    public final Db database;
    public final String title;
    public final String label;
    public final c_2 onChange;
    public final Z_2 sink;

    public CatalogInvoker(String name, boolean enabled, ArrayList items, Db database, String title, String label, c_2 onChange, Z_2 sink) {
        this.name = name;
        this.enabled = enabled;
        this.items = items;
        this.database = database;
        this.title = title;
        this.label = label;
        this.onChange = onChange;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object change) {
        // Narrows the field back to the ArrayList type the constructor received, before it is
        // passed on in third position.
        final ArrayList localItems = (ArrayList) items;
        return CatalogKt.breedRowItems(name, enabled, localItems, database, title, label, onChange, sink, (o) change);
    }
}
