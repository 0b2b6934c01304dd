/*
 * Holds two tables that give NORMAL, PIP, BG and CAST the same case numbers, 1 to 4, and both are
 * filled once in the static initializer. Both arrays are sized from PlayMode.values() at class
 * load. A constant added to PlayMode therefore gets a slot that reads 0 until it is written here.
 */
package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup tables for {@code when} branches over {@link PlayMode}.
 */
public final class PlayerModeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PlayerMode = new int[PlayMode.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PlayerMode$;

    static {
        PlayMode normal = PlayMode.NORMAL;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[normal.ordinal()] = 1;
        PlayMode pip = PlayMode.PIP;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[pip.ordinal()] = 2;
        PlayMode background = PlayMode.BG;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[background.ordinal()] = 3;
        PlayMode cast = PlayMode.CAST;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[cast.ordinal()] = 4;
        // The second table repeats the first table's numbering, so a lookup gives the same result
        // in either; for example, CAST reads 4 in both.
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode$ = new int[PlayMode.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode$[normal.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode$[pip.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode$[background.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode$[cast.ordinal()] = 4;
    }
}
