/*
 * Parameterless callback bound to one Z_2 value, which is passed as the only argument to one of
 * five handlers. They cover an admission refresh, week or month tab selection on the report
 * screen, and two refresh counter increments.
 */
package de.ixmelix.eier;

import a4.a_2;

import Q.Z_2;

/** Parameterloser Rueckruf mit gebundenem Zustand; kind waehlt den aufgerufenen Rumpf. */
public final class SourceActionRouter implements a_2 {

    public final Z_2 source;
    /**
     * Values 0 to 3 pick a named case; any other value selects incrementRefreshCounter.
     */
    public final int kind;

    public SourceActionRouter(int kind, Z_2 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AdmissionScreensKt$AdmissionScreen$2$1$1.refreshAction(source);
            case 1: return ReportScreenKt$ReportScreen$2$1$1.selectWeekTab(source);
            case 2: return ReportScreenKt$ReportScreen$2$1$1.selectMonthTab(source);
            case 3: return AdminScreensKt.incrementRefresh(source);
            default: return AdmissionScreensKt.incrementRefreshCounter(source);
        }
    }
}
