/*
 * Maps a single argument to a result through one of thirty functions chosen by kind, which is the
 * only field an instance holds. No captured values are involved, so two instances with the same
 * kind call the same function. Each case casts the argument before the call, so its runtime type
 * must match the branch.
 */
package de.ixmelix.eier;

import android.database.Cursor;

import a4.c_2;

import l0.d_2;

import java.time.LocalDate;
import java.util.Map;

public final class ItemHandler implements c_2 {
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * No range check is done: any int is accepted, and values outside 0 to 28 all fall through to
     * the default branch.
     */
    public ItemHandler(int k) {
        super();
        this.kind = k;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        // A wrong argument type raises ClassCastException before the target runs; for example,
        // kind 23 casts to Integer, so passing a Long fails, while a null passes the cast itself.
        switch (this.kind) {
            case 0:
                result = AdminScreensKt$AdminContent$1$1$4$1$4.invoke((d_2) value);
                break;
            case 1:
                result = BelegeScreensKt$ArticlesScreen$2$3.invoke((LocalDate) value);
                break;
            case 2:
                result = BelegeScreensKt$ItemEditor$1$1$2$4$4.invoke((ReceiptItem) value);
                break;
            case 3:
                result = BirdsScreensKt$BirdsScreen$3.invoke((Bird) value);
                break;
            case 4:
                result = EntryScreensKt$DayScreen$2.invoke((Entry) value);
                break;
            case 5:
                result = FarmScreensKt$SalesScreen$4.invoke((Customer) value);
                break;
            case 6:
                result = FarmScreensKt$SalesScreen$7$4.invoke((Customer) value);
                break;
            case 7:
                result = MainActivityKt$HomeScreen$3.invoke((Stats.Day) value);
                break;
            case 8:
                result = AdminCloudKt.callType((Throwable) value);
                break;
            case 9:
                result = AdminScreensKt.availableUpgrades((BugReport) value);
                break;
            case 10:
                result = AdminScreensKt.backupFileNames((BugReport) value);
                break;
            case 11:
                result = Analysis.statColor((LocalDate) value);
                break;
            case 12:
                result = Analysis.statEntityId((DayStat) value);
                break;
            case 13:
                result = Analysis.statEntityName((DayStat) value);
                break;
            case 14:
                result = BelegeScreensKt.buildAlwan((String) value);
                break;
            case 15:
                result = BelegeScreensKt.formatCost((Beleg) value);
                break;
            case 16:
                result = BelegeScreensKt.invokeBelegScreen((ArtStatus) value);
                break;
            case 17:
                result = BelegeScreensKt.leishData((ArtStatus) value);
                break;
            case 18:
                result = Db.notifySale((Cursor) value);
                break;
            case 19:
                result = Db.parsePlaceSalesOnto((Cursor) value);
                break;
            case 20:
                result = DbKt.coerceIfGrowing((Map.Entry) value);
                break;
            // Kinds 21, 22, 24 and 25 all cast to EggCounter.Egg, just as 1 and 11 share LocalDate
            // and 12 and 13 share DayStat, so using the wrong number silently runs another
            // function instead of failing.
            case 21:
                result = EggCounter.toEggsCountedResult((EggCounter.Egg) value);
                break;
            case 22:
                result = EggCounter.barrierLabelT((EggCounter.Egg) value);
                break;
            case 23:
                result = EggCounter.pmoShort((Integer) value);
                break;
            case 24:
                result = EggCounter.pxfShort((EggCounter.Egg) value);
                break;
            case 25:
                result = EggCounter.remoteLabel((EggCounter.Egg) value);
                break;
            case 26:
                result = EifrigWorker.actionDescription((ArtStatus) value);
                break;
            case 27:
                result = FarmScreensKt.filmDir((Brood) value);
                break;
            case 28:
                result = FarmScreensKt.reportBrokenEgg((Take) value);
                break;
            // Reached by kind 29 and by any other value outside 0 to 28, all of which cast to
            // Task.
            default:
                result = FarmScreensKt.newTask((Task) value);
                break;
        }
        return result;
    }
}
