/*
 * Gives NORMAL, FULL and POPUP the case numbers 1, 2 and 3 in two tables of the same size. The
 * tables are indexed by ScreenMode ordinal and filled once in the static initializer, and unlisted
 * constants read 0.
 */
package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup tables for {@code when} branches over {@link ScreenMode}.
 */
public final class ScreenModeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$ScreenMode = new int[ScreenMode.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$ScreenMode$;

    static {
        ScreenMode normal = ScreenMode.NORMAL;
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode[normal.ordinal()] = 1;
        ScreenMode full = ScreenMode.FULL;
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode[full.ordinal()] = 2;
        ScreenMode popup = ScreenMode.POPUP;
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode[popup.ordinal()] = 3;
        // The second table uses the same numbering as the first, so FULL reads 2 in both and a
        // case number means the same thing in either.
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode$ = new int[ScreenMode.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode$[normal.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode$[full.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$analytics$ScreenMode$[popup.ordinal()] = 3;
    }
}
