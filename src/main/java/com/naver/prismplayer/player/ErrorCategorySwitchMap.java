package com.naver.prismplayer.player;

/**
 * All six listed categories get nonzero cases, UNKNOWN included; a category added to the enum
 * later would read 0.
 */
public final class ErrorCategorySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$ErrorCategory = new int[ErrorCategory.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[ErrorCategory.LOAD.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[ErrorCategory.PLAYER.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[ErrorCategory.AD.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[ErrorCategory.DEV.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[ErrorCategory.LIVE.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[ErrorCategory.UNKNOWN.ordinal()] = 6;
    }
}
