/*
 * Passes a held Q.b0_2 and the call argument, cast to String, to loginFieldChanged when kind is 0
 * and to onLoginFieldChanged for any other kind.
 */
package de.ixmelix.eier;

// Login field change callbacks; kind selects the handler.
public final class TargetStringAction implements a4.c_2 {
    public final int kind;
    public final Q.b0_2 target;

    public TargetStringAction(Q.b0_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A non-String argument throws ClassCastException, while a null argument passes the cast as
     * null.
     */
    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return MainActivityKt.loginFieldChanged(target, (String) value);
            default:
                return MainActivityKt.onLoginFieldChanged(target, (String) value);
        }
    }
}
