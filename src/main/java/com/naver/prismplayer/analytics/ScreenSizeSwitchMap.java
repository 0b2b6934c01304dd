package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup tables for {@code when} branches over {@link FullscreenMode} and {@link PopupMode}.
 */
public final class ScreenSizeSwitchMap {
    /**
     * FULL is numbered before NORMAL, following the order of the cases rather than the order of
     * the enum.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode = new int[FullscreenMode.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$;
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PopupMode;

    static {
        FullscreenMode full = FullscreenMode.FULL;
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode[full.ordinal()] = 1;
        FullscreenMode normal = FullscreenMode.NORMAL;
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode[normal.ordinal()] = 2;
        // This table repeats the first one's values for a separate set of branches.
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$ = new int[FullscreenMode.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$[full.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$FullscreenMode$[normal.ordinal()] = 2;
        // A PopupMode table kept alongside the FullscreenMode tables. It has its own numbering
        // starting at 1.
        $SwitchMap$com$naver$prismplayer$analytics$PopupMode = new int[PopupMode.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$PopupMode[PopupMode.NORMAL.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$PopupMode[PopupMode.POPUP.ordinal()] = 2;
    }
}
