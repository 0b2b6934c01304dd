/*
 * Numbers the LogCategory constants by ordinal: LOAD 1, PLAYER 2, AD 3, DEV 4, LIVE 5 and UNKNOWN
 * 6. The array is sized from LogCategory.values(), so a category that is not listed still has a
 * slot and reads 0.
 */
package com.naver.prismplayer.player;

import com.naver.prismplayer.playback.LogCategory;

public final class ErrorCategorySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$ErrorCategory = new int[LogCategory.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[LogCategory.LOAD.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[LogCategory.PLAYER.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[LogCategory.AD.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[LogCategory.DEV.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[LogCategory.LIVE.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$ErrorCategory[LogCategory.UNKNOWN.ordinal()] = 6;
    }
}
