/*
 * Parameterless callback of a consent dialog, with one bound handler passed to each call. Kind 0
 * calls acceptConsent, kind 1 calls the nested declineConsent, and any other kind calls
 * PrivacyKt.declineConsent.
 */
package de.ixmelix.eier;

import a4.a_2;
import a4.c_2;

/** Parameterloser Rueckruf des Einwilligungsdialogs; kind waehlt den aufgerufenen Rumpf. */
public final class ConsentActionRouter implements a_2 {

    public final c_2 handler;
    /**
     * Only 0 and 1 are told apart; every other value reaches the top-level decline.
     */
    public final int kind;

    public ConsentActionRouter(c_2 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PrivacyKt$CrashConsentDialog$2.acceptConsent(handler);
            case 1:
                return PrivacyKt$CrashConsentDialog$3.declineConsent(handler);
            default:
                return PrivacyKt.declineConsent(handler);
        }
    }
}
