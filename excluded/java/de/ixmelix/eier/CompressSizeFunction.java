package de.ixmelix.eier;

import a4.e_2;

/** Zweiargumentiger Rueckruf, der zwei Ganzzahlen an PhotoCompress weiterreicht. */
public final class CompressSizeFunction implements e_2 {

    @Override
    public final Object invoke(Object nulleins, Object length) {
        Integer zw = (Integer) nulleins;
        Integer mon = (Integer) length;
        return PhotoCompress.ignoreProgress(zw, mon);
    }
}
