/*
 * Holds eleven short string keys as shared constants, so every user refers to them through one
 * spelling.
 */
package de.ixmelix.eier;

public final class RouteKeys {
    public static final int $stable = 0;
    public static final RouteKeys INSTANCE = new RouteKeys();

    public static final String EGGID = "eggid";

    public static final String ART = "art";

    public static final String WX = "wx";

    public static final String LOC = "loc";

    public static final String BELEG = "beleg";

    public static final String BROOD = "brood";

    public static final String CUST = "cust";

    public static final String SALE = "sale";

    public static final String TASK = "task";

    public static final String COST = "cost";

    public static final String TAKE = "take";

    /**
     * Private, so INSTANCE is the only object. The static String constants are compile-time
     * constants and are copied into the code that uses them.
     */
    private RouteKeys() {
    }
}
