/*
 * Pairs a name with a b0_2 value and, on a no-argument invoke, calls one of four handlers with the
 * b0_2 first and the name second. kind picks the handler: 0 to 2 each select one, and any other
 * value selects the last.
 */
package de.ixmelix.eier;

import Q.b0_2;

import a4.a_2;

public final class NameAction implements a_2 {
    public final String name;
    public final b0_2 callback;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * Constructor order is name then b0_2, the reverse of the order invoke passes them in.
     */
    public NameAction(String filterName, b0_2 confirmState, int k) {
        super();
        this.kind = k;
        this.name = filterName;
        this.callback = confirmState;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = AdminScreensKt$AdminContent$1$1$5$1.invoke
                        (callback, name);
                break;
            case 1:
                result = BelegeScreensKt$ArticlesScreen$2$3.invoke
                        (callback, name);
                break;
            case 2:
                result = BirdsScreensKt$BirdEditScreen$3$1$12.invoke
                        (callback, name);
                break;
            default:
                result = BirdsScreensKt$BirdEditScreen$3$1$8$1$3.invoke
                        (callback, name);
                break;
        }
        return result;
    }
}
