package com.naver.prismplayer.ui.component.advertise;

import com.naver.prismplayer.ad.AdEvent;

/**
 * Ordinal lookup table for switch statements over ad event types.
 */
public final class AdBreakHideSwitchMap {
    /**
     * Only HIDE_AD_BREAK_NOTICE gets a case; every other event type reads 0 and takes the default
     * path.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type = new int[AdEvent.Type.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.HIDE_AD_BREAK_NOTICE.ordinal()] = 1;
    }
}
