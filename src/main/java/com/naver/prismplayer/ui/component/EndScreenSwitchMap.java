/*
 * Maps finish behaviors to case numbers through an ordinal-indexed array: REPLAY_VIEW reads 1 and
 * NEXT_VIDEO reads 2.
 */
package com.naver.prismplayer.ui.component;

/** Maps end screen mode ordinals to switch case indices. */
public final class EndScreenSwitchMap {
    /**
     * Sized and indexed by FinishBehavior constants; any behavior not listed keeps 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndScreenMode = new int[com.naver.prismplayer.ui.FinishBehavior.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$EndScreenMode[com.naver.prismplayer.ui.FinishBehavior.REPLAY_VIEW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndScreenMode[com.naver.prismplayer.ui.FinishBehavior.NEXT_VIDEO.ordinal()] = 2;
    }
}
