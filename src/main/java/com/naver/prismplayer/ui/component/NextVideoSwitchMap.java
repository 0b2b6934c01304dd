/*
 * Maps NEXT_VIDEO to case 1 and REPLAY_VIEW to case 2, in an array indexed by FinishBehavior
 * ordinal.
 */
package com.naver.prismplayer.ui.component;

/** Maps end screen mode ordinals to switch case indices. */
public final class NextVideoSwitchMap {
    /**
     * The order is the reverse of EndScreenSwitchMap, so case numbers from the two tables are not
     * interchangeable.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndScreenMode = new int[com.naver.prismplayer.ui.FinishBehavior.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$EndScreenMode[com.naver.prismplayer.ui.FinishBehavior.NEXT_VIDEO.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndScreenMode[com.naver.prismplayer.ui.FinishBehavior.REPLAY_VIEW.ordinal()] = 2;
    }
}
