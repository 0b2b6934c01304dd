/*
 * Maps PlayMode ordinals to case numbers once, at class load: PIP, BG and CAST read 1, 2 and 3,
 * while NORMAL and any other mode read 0.
 */
package com.naver.prismplayer.analytics;

/**
 * Ordinal lookup table for {@code when} branches over {@link PlayMode}.
 */
public final class PlayerModeTrackSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PlayerMode = new int[PlayMode.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.PIP.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.BG.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.CAST.ordinal()] = 3;
    }
}
