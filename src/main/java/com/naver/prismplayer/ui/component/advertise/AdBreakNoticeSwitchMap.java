/*
 * Maps AdEvent.Type constants to small numbers by ordinal. SHOW_AD_BREAK_NOTICE reads 1,
 * HIDE_AD_BREAK_NOTICE reads 2, and every other type keeps the int array default 0.
 */
package com.naver.prismplayer.ui.component.advertise;

import com.naver.prismplayer.ad.AdEvent;

/**
 * Ordinal lookup table for switch statements over ad event types.
 */
public final class AdBreakNoticeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type = new int[AdEvent.Type.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.SHOW_AD_BREAK_NOTICE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.HIDE_AD_BREAK_NOTICE.ordinal()] = 2;
    }
}
