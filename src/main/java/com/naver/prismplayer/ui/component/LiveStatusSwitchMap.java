/*
 * Maps live statuses to case numbers through an ordinal-indexed array: STARTED 1, BOOKED 2, ENDED
 * 3, STOPPED 4.
 */
package com.naver.prismplayer.ui.component;

import com.naver.prismplayer.live.LiveStatus;

/** Maps {@link LiveStatus} ordinals to switch case indices. */
public final class LiveStatusSwitchMap {
    /**
     * One slot per LiveStatus constant; any status not assigned below reads the default 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$live$LiveStatus = new int[LiveStatus.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.STARTED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.BOOKED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.ENDED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.STOPPED.ordinal()] = 4;
    }
}
