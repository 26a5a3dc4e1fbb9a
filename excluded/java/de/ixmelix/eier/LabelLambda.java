/*
 * Carries a text and a count and, on a two-argument invoke, forwards them with the unboxed second
 * argument to AdminScreensKt.svgBarChartFor when kind is 0, or to SettingsScreenKt.viewContainer
 * for any other kind.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.e_2;

public final class LabelLambda implements e_2 {
    public final String text;
    public final int count;
    // Selects which call invoke() dispatches to.
    public final int kind;

    public LabelLambda(String text, int count, int k) {
        super();
        this.kind = k;
        this.text = text;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Object result;
        switch (this.kind) {
            case 0:
                result = AdminScreensKt.svgBarChartFor(this.text, this.count, (n_2) composer, ((Integer) changed).intValue());
                break;
            // Every nonzero kind takes this branch, not just 1.
            default:
                result = SettingsScreenKt.viewContainer(this.text, this.count, (n_2) composer, ((Integer) changed).intValue());
                break;
        }
        return result;
    }
}
