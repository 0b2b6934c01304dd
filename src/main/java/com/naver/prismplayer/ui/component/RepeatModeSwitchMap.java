/*
 * Maps repeat modes to case numbers in an ordinal-indexed array: NONE 1, ONE 2, ALL 3.
 */
package com.naver.prismplayer.ui.component;

/** Maps repeat mode ordinals to switch case indices. */
public final class RepeatModeSwitchMap {
    /**
     * Sized from RepeatMode's constant count; any mode not listed below reads 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$RepeatMode = new int[com.naver.prismplayer.ui.RepeatMode.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$RepeatMode[com.naver.prismplayer.ui.RepeatMode.NONE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$RepeatMode[com.naver.prismplayer.ui.RepeatMode.ONE.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$RepeatMode[com.naver.prismplayer.ui.RepeatMode.ALL.ordinal()] = 3;
    }
}
