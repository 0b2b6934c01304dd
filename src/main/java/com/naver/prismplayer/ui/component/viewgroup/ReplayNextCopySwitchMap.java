/*
 * Maps FinishBehavior constants to case numbers through an ordinal-indexed table. REPLAY_VIEW
 * reads 1, NEXT_VIDEO reads 2, and any other behavior reads the default 0.
 */
package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.ui.FinishBehavior;

/**
 * Ordinal lookup table for switch statements over ending view types.
 */
public final class ReplayNextCopySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndingViewType = new int[FinishBehavior.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[FinishBehavior.REPLAY_VIEW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[FinishBehavior.NEXT_VIDEO.ordinal()] = 2;
    }
}
