/*
 * Two single-argument content calls that share items, selectedState and enabled. For variant 0,
 * the Object slots first, second and third hold a Sale and two value states. For variant 1, they
 * hold a callback, a String and another callback. invoke casts them back and adds its argument
 * cast to z.o.
 */
package de.ixmelix.eier;

import java.util.List;

public final class SwitchSaleOrTextFunction implements a4.c_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final List items;
    public final Q.b0_2 selectedState;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean enabled;

    /**
     * Variant 0, the sales content. first holds the Sale, and second and third hold the value
     * states passed in that order.
     */
    public SwitchSaleOrTextFunction(List items, Q.b0_2 selectedState, Sale first, Q.b0_2 second, Q.b0_2 third, boolean enabled) {
        this.variant = 0;
        this.items = items;
        this.selectedState = selectedState;
        this.first = first;
        this.second = second;
        this.third = third;
        this.enabled = enabled;
    }

    /**
     * Variant 1. second is the String, and first and third are the callbacks. The default branch
     * passes them in the order second, third, selectedState, first.
     */
    public SwitchSaleOrTextFunction(List items, String second, a4.c_2 third, Q.b0_2 selectedState, a4.c_2 first, boolean enabled) {
        this.variant = 1;
        this.items = items;
        this.second = second;
        this.third = third;
        this.selectedState = selectedState;
        this.first = first;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0: {
                return FarmScreensKt$SalesScreen$7$4.content(this.items,
                        this.selectedState,
                        (Sale) this.first,
                        (Q.b0_2) this.second,
                        (Q.b0_2) this.third,
                        this.enabled,
                        (z.o) arg);
            }
            default: {
                // Reached by variant 1, the only other value any constructor sets.
                return PlumageKt.plumageOptions(this.items,
                        (String) this.second,
                        (a4.c_2) this.third,
                        this.selectedState,
                        (a4.c_2) this.first,
                        this.enabled,
                        (z.o) arg);
            }
        }
    }
}
