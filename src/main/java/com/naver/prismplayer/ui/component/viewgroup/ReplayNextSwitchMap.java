package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.ui.EndingViewType;

/**
 * Ordinal lookup table for switch statements over ending view types.
 */
public final class ReplayNextSwitchMap {
    /**
     * Two ending types get cases 1 and 2; any other value reads 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndingViewType = new int[EndingViewType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[EndingViewType.REPLAY_VIEW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[EndingViewType.NEXT_VIDEO.ordinal()] = 2;
    }
}
