/*
 * Maps PlayMode and Preload.Result ordinals to case numbers in two int tables. Both are filled
 * once by the static initializer, and unlisted constants read 0.
 */
package com.naver.prismplayer.analytics;

import com.naver.prismplayer.media.Preload;

/**
 * Ordinal lookup tables for {@code when} branches over {@link PlayMode} and preload results.
 */
public final class PlayerModeLoadStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$PlayerMode = new int[PlayMode.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$media$Preload$Result;

    static {
        // NORMAL is left out, so it reads 0 and takes the default branch; PIP, BG and CAST read 1
        // to 3.
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.PIP.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.BG.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$analytics$PlayerMode[PlayMode.CAST.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$media$Preload$Result = new int[Preload.Result.values().length];
        // Only SKIPPED and LOADED are numbered, and any other Preload.Result reads 0.
        $SwitchMap$com$naver$prismplayer$media$Preload$Result[Preload.Result.SKIPPED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$media$Preload$Result[Preload.Result.LOADED.ordinal()] = 2;
    }
}
