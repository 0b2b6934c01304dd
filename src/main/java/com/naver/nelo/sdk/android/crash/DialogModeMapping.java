/*
 * Static lookup table from CrashReportMode ordinal to case number, filled once at class
 * initialization: SILENT 1, DIALOG 2, NONE 3.
 */
package com.naver.nelo.sdk.android.crash;

import app.crash.context.CrashReportMode;
import kotlin.Metadata;

/**
 * Switch indexes for CrashReportMode constants.
 */
@Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 1 })
final public class DialogModeMapping {
    // Sized from values().length so every ordinal indexes safely, and any constant not assigned
    // below reads 0.
    public static final int[] $SwitchMap$nelo$sdk$core$client$base$CrashReportMode = new int[CrashReportMode.values().length];

    static {
        $SwitchMap$nelo$sdk$core$client$base$CrashReportMode[CrashReportMode.SILENT.ordinal()] = 1;
        $SwitchMap$nelo$sdk$core$client$base$CrashReportMode[CrashReportMode.DIALOG.ordinal()] = 2;
        $SwitchMap$nelo$sdk$core$client$base$CrashReportMode[CrashReportMode.NONE.ordinal()] = 3;
    }
}
