/*
 * Binds three values to a parameterless callback and dispatches on kind to one of eighteen
 * handlers. Four constructors store their arguments into the shared fields first, second and third
 * in different orders. The declared parameter names show which field receives each argument.
 * invoke casts the fields to the chosen case's types and often passes them in an order other than
 * first, second, third.
 */
package de.ixmelix.eier;

import a4.a_2;
import a4.c_2;

import a0.t_2;

import android.content.Context;
import android.net.Uri;

import app.lambdas.i;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import Q.b0_2;

/** Parameterloser Rueckruf mit drei gebundenen Werten; kind waehlt den aufgerufenen Rumpf. */
public final class ScreenActionRouter implements a_2 {

    /**
     * The meaning of these fields varies with kind; each is cast only inside the matching case.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Sets kind to 16. That case reads all three fields as b0_2 and passes them in field order.
     */
    public ScreenActionRouter(b0_2 first, b0_2 second, b0_2 third) {
        this.kind = 16;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The first parameter is stored in second. Its field types match cases 4, 6, 8 and 10, which
     * read first and third as b0_2.
     */
    public ScreenActionRouter(Object second, b0_2 first, b0_2 third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * The third parameter is typed c_2 and stored in second. This fits the cases that read second
     * as c_2: 0, 2, 3, 10 and 13.
     */
    public ScreenActionRouter(Object third, Object first, c_2 second, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Most general form; the parameters arrive as second, third, first.
     */
    public ScreenActionRouter(Object second, Object third, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // removeGrant receives second, then third, then first.
                AdminGrant z = (AdminGrant) third;
                b0_2 dai = (b0_2) first;
                return AdminScreensKt$AdminManager$2$2.removeGrant((c_2) second, z, dai);
            }
            case 1: {
                // The call order is third, first, second, and here first holds a ReceiptItem
                // rather than a b0_2.
                ReceiptItem posten = (ReceiptItem) first;
                c_2 updateItem = (c_2) second;
                return BelegeScreensKt$ItemEditor$1.pickAcquiredDate((AppState) third, posten, updateItem);
            }
            case 2: {
                Article se = (Article) third;
                b0_2 dai = (b0_2) first;
                return BelegeScreensKt$ItemEditor$1$1$2$4$4.selectArticle((c_2) second, se, dai);
            }
            case 3: {
                Place place = (Place) third;
                b0_2 menu = (b0_2) first;
                return BelegeScreensKt$StallPicker$1$4.onStallSelected((c_2) second, place, menu);
            }
            case 4: {
                b0_2 drang = (b0_2) first;
                b0_2 mandlulle = (b0_2) third;
                // selectEggSize receives the two b0_2 values first and the String from second
                // last.
                return BirdsScreensKt$BirdEditScreen$3$1$8$1$1.selectEggSize(drang, mandlulle, (String) second);
            }
            case 5: {
                t_2 hnstate = (t_2) third;
                b0_2 erstechut = (b0_2) first;
                return EntryScreensKt$EditScreen$2.addCustomColor((AppState) second, hnstate, erstechut);
            }
            case 6: {
                b0_2 z1 = (b0_2) first;
                b0_2 mainvers = (b0_2) third;
                return FarmScreensKt$SalesScreen$5$3$1.resetAndEditCustomer((Customer) second, z1, mainvers);
            }
            case 7: {
                AppState appState = (AppState) third;
                b0_2 dai = (b0_2) first;
                return FarmScreensKt$SalesScreen$5$5.markSalesPaid((List) second, appState, dai);
            }
            case 8: {
                b0_2 idxreinIdxBool = (b0_2) first;
                b0_2 dbi = (b0_2) third;
                return FarmScreensKt$SalesScreen$7$4.onPerEggToggled((Double) second, idxreinIdxBool, dbi);
            }
            case 9: {
                Place place = (Place) third;
                a_2 rekrutierung = (a_2) first;
                return StallLocationKt$StallLocationDialog$3.onRemoveClick((AppState) second, place, rekrutierung);
            }
            case 10: {
                b0_2 left = (b0_2) first;
                b0_2 idxreinIdxBool = (b0_2) third;
                return UtilKt$Stepper$1$4.commitTypedValue((c_2) second, left, idxreinIdxBool);
            }
            case 11: {
                AppState appState = (AppState) third;
                b0_2 dai = (b0_2) first;
                return BrokenScreensKt.recordBrokenTake((LocalDate) second, appState, dai);
            }
            case 12: {
                Bird bird = (Bird) third;
                b0_2 menu = (b0_2) first;
                return DiaryKt.openNewDiaryEntry((AppState) second, bird, menu);
            }
            case 13: {
                LocalDate format = (LocalDate) first;
                c_2 vgr = (c_2) second;
                // third must be an Android Context, and pickDate receives it first, ahead of the
                // LocalDate held in first.
                return FarmScreensKt.pickDate((Context) third, format, vgr);
            }
            case 14: {
                // first is read as a String and third as a Uri; photoPickerResult receives second,
                // third, first.
                Uri sources = (Uri) third;
                String uri = (String) first;
                return MainActivityKt.photoPickerResult((AppState) second, sources, uri);
            }
            case 15: {
                AppState appState = (AppState) third;
                String uri = (String) first;
                return MainActivityKt.savePhotoFile((File) second, appState, uri);
            }
            case 16: {
                b0_2 b = (b0_2) second;
                b0_2 c = (b0_2) third;
                return MainActivityKt.validateLoginFields((b0_2) first, b, c);
            }
            // Kind 17 and any other unmatched selector launch the photo picker, with second read
            // as i.
            default: {
                AppState appena = (AppState) third;
                b0_2 menueh = (b0_2) first;
                return MainActivityKt.launchPhotoPicker((i) second, appena, menueh);
            }
        }
    }
}
