package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.ui.EndingViewType;

/**
 * Ordinal lookup table for switch statements over ending view types.
 */
public final class ReplayNextCopySwitchMap {
    /**
     * Same mapping as ReplayNextSwitchMap in a separate array that its own switch depends on.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndingViewType = new int[EndingViewType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[EndingViewType.REPLAY_VIEW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[EndingViewType.NEXT_VIDEO.ordinal()] = 2;
    }
}
