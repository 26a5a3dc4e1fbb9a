package de.ixmelix.eier;

/** Kleines gemeinsames Form-Vokabular: einheitliche Feld-Schrift,
 *  Touch-Ziel-Mindestmaß und gleichmäßige Abstände. */
public final class FormStyle {
    public static final int $stable = 0;
    public static final FormStyle INSTANCE = new FormStyle();

    private FormStyle() {}

    /** Schriftgröße für Eingabefelder. */
    public final E.d_2 getField() { return field; }
    /**
     * Both text sizes are created once when the class loads and shared by every caller.
     */
    private static final E.d_2 field = E.e_2.a(16);

    /** Kleinere Schrift für unterstützende Aktionen. */
    public final E.d_2 getAction() { return action; }
    private static final E.d_2 action = E.e_2.a(14);

    /** Mindest-Touchfläche (dp) für Tap-Ziele. */
    public final float getTouch_D9Ej5fM() { return touch; }
    /**
     * Plain dp floats: a tap target is at least 48 dp, and neighbouring fields sit 12 dp apart.
     */
    private static final float touch = 48;

    /** Gleichmäßiger Abstand (dp) zwischen Form-Feldern. */
    public final float getSpacing_D9Ej5fM() { return spacing; }
    private static final float spacing = 12;
}
