/*
 * Holds the fixed title, subtitle, style and index of a KPI entry. On each two-argument call it
 * passes them, with the Composer and an int selector, to either FarmScreensKt.renderCostKpi or
 * ReportScreenKt.invokeKpi.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function2;

import theme.ThemeStyle;

import runtime.Composer;

/** Merged two-argument lambdas; {@code kind} selects which body runs. */
public final class ReportPairCallback implements Function2 {

    public final int kind;
    public final String title;
    public final String subtitle;
    public final ThemeStyle icon;
    public final int index;

    public ReportPairCallback(String title,
            String subtitle,
            ThemeStyle icon,
            int index,
            int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.index = index;
    }

    @Override
    public Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        // The second argument is unboxed from Integer, so null fails here and any other type fails
        // at the cast, both before any rendering. The first argument must be a Composer.
        int selector = (Integer) second;
        // Kind 0 renders through FarmScreensKt. Every other value renders through ReportScreenKt.
        switch (kind) {
            case 0: return FarmScreensKt.renderCostKpi(title, subtitle, icon, index, composer, selector);
            default: return ReportScreenKt.invokeKpi(title, subtitle, icon, index, composer, selector);
        }
    }
}
