/*
 * Defers a call with up to four bound values until a parameterless invoke, so one class serves ten
 * handlers. The constructors only store values into the shared fields first to fourth and set
 * kind. invoke casts those fields to the types the chosen case expects and passes them on. The
 * constructors take their parameters in differing orders, so which field holds which value depends
 * on the constructor used.
 */
package de.ixmelix.eier;

import a4.a_2;
import a4.c_2;
import a4.e_2;

import Q.b0_2;
import Q.Z_2;

import java.time.LocalDate;

/** Parameterloser Rueckruf mit bis zu vier gebundenen Werten; kind waehlt den aufgerufenen Rumpf. */
public final class DeferredCall implements a_2 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Fixes kind to 4. That is the only case that reads first as a Double and all three remaining
     * fields as b0_2.
     */
    public DeferredCall(Double first, b0_2 second, b0_2 third, b0_2 fourth) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Parameters arrive in the order first, fourth, third, second. This matches cases 7 and 8,
     * which read third as Place, fourth as AppState and second as b0_2.
     */
    public DeferredCall(Object first, AppState fourth, Place third, b0_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * General form. The parameter order is first, fourth, second, third, so the value meant for
     * fourth goes in the second position.
     */
    public DeferredCall(Object first, Object fourth, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                b0_2 scopea = (b0_2) second;
                b0_2 scopeb = (b0_2) third;
                return AdminScreensKt$AdminManager$1.submitAdd(((AdminTarget) first), ((e_2) fourth), scopea, scopeb);
            }
            case 1: {
                b0_2 dai = (b0_2) second;
                b0_2 dbi = (b0_2) third;
                return BelegeScreensKt$ReviewScreen$2.submitReview(((AppState) first), ((a_2) fourth), dai, dbi);
            }
            case 2: {
                b0_2 dai = (b0_2) second;
                b0_2 dbi = (b0_2) third;
                return FarmScreensKt$SalesScreen$3.resetSalesDraft((AppState) first, (Z_2) fourth, dai, dbi);
            }
            case 3: {
                b0_2 dai = (b0_2) second;
                b0_2 dbi = (b0_2) third;
                return FarmScreensKt$SalesScreen$5$3$1.saveCustomer((AppState) first, (Customer) fourth, dai, dbi);
            }
            case 4: {
                b0_2 idxreinIdxBool = (b0_2) second;
                b0_2 dbi = (b0_2) third;
                b0_2 zr = (b0_2) fourth;
                return FarmScreensKt$SalesScreen$7$4.onPriceFocusChanged(((Double) first), idxreinIdxBool, dbi, zr);
            }
            case 5: {
                b0_2 dai = (b0_2) second;
                b0_2 dbi = (b0_2) third;
                return SettingsScreenKt$SettingsScreen$3$2.confirmTextDialog((c_2) first, (AppState) fourth, dai, dbi);
            }
            // Here second is read as a Place and third as an a_2 callback, unlike most cases,
            // where both are b0_2.
            case 6: {
                Place view = (Place) second;
                a_2 dismiss = (a_2) third;
                return WeatherKt$LocationDialog$3.saveLocation((HofLoc) first, (AppState) fourth, view, dismiss);
            }
            // Cases 7 and 8 pass third before second, the reverse of the field order.
            case 7: {
                Place cs = (Place) third;
                b0_2 ro = (b0_2) second;
                return BrokenScreensKt.createFreshEntryDraft((LocalDate) first, (AppState) fourth, cs, ro);
            }
            case 8: {
                Place cs = (Place) third;
                b0_2 ro = (b0_2) second;
                return BrokenScreensKt.openTakeEntryEdit((Take) first, (AppState) fourth, cs, ro);
            }
            // Covers kind 9 and any unlisted selector, and reads fourth as a Place.
            default: {
                b0_2 dai = (b0_2) second;
                b0_2 dbi = (b0_2) third;
                return WeatherKt.resetWeatherAfterLocation((AppState) first, (Place) fourth, dai, dbi);
            }
        }
    }
}
