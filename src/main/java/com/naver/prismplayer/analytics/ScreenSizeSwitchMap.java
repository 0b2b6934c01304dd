package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup tables for {@code when} branches over {@link ScreenMode} (its full-screen and popup cases).
 */
public final class ScreenSizeSwitchMap {
    /**
     * FULL is numbered before NORMAL, following the order of the cases rather than the order of
     * the enum.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode = new int[ScreenMode.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$;
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PopupMode;

    static {
        ScreenMode full = ScreenMode.FULL;
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode[full.ordinal()] = 1;
        ScreenMode normal = ScreenMode.NORMAL;
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode[normal.ordinal()] = 2;
        // This table repeats the first one's values for a separate set of branches.
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$ = new int[ScreenMode.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$[full.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$[normal.ordinal()] = 2;
        // A popup table kept alongside the full-screen tables. It has its own numbering
        // starting at 1.
        $SwitchMap$com$naver$prismplayer$analytics$PopupMode = new int[ScreenMode.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$PopupMode[ScreenMode.NORMAL.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$PopupMode[ScreenMode.POPUP.ordinal()] = 2;
    }
}
