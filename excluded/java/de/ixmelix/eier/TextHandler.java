/*
 * Keeps a state and a b0_2 and, on a one-argument invoke, passes both with the argument to one of
 * six handlers chosen by kind. Kinds 0 to 2 expect a String argument; kinds 3, 4 and any other
 * value expect a Boolean.
 */
package de.ixmelix.eier;

import a4.c_2;

import Q.b0_2;

public final class TextHandler implements c_2 {
    public final AppState state;
    public final b0_2 callback;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * Any int is accepted as kind without a range check.
     */
    public TextHandler(AppState screenState, b0_2 onShowHofJoined, int k) {
        super();
        this.kind = k;
        this.state = screenState;
        this.callback = onShowHofJoined;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        switch (this.kind) {
            case 0:
                result = BrokenScreensKt$BrokenLossDialog$4.invoke
                        (state, callback, (String) value);
                break;
            case 1:
                result = BrokenScreensKt$FreshBrokenDialog$3.invoke
                        (state, callback, (String) value);
                break;
            case 2:
                result = MaintenanceScreensKt$MaintenanceDialog$4.selectApplyTo
                        (state, callback, (String) value);
                break;
            // From here on the argument is unboxed, so a null throws NullPointerException, whereas
            // the String branches above let null through the cast.
            case 3:
                result = SettingsScreenKt$SettingsScreen$2.selectHofResult
                        (state, callback, ((Boolean) value).booleanValue());
                break;
            case 4:
                result = MainActivityKt.selectAddPlace
                        (state, callback, ((Boolean) value).booleanValue());
                break;
            default:
                result = MaintenanceScreensKt.selectProvider
                        (state, callback, ((Boolean) value).booleanValue());
                break;
        }
        return result;
    }
}
