/*
 * Gives seven AdEvent.Type constants case numbers 1 to 7 at their ordinals, in the order LOADED,
 * CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED, PROGRESS, SKIPPED and
 * COMPLETED. For example, PROGRESS reads 5, and a type not set here reads 0.
 */
package com.naver.prismplayer.player;

import com.naver.prismplayer.ad.AdEvent;

public final class AdEventTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type = new int[AdEvent.Type.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.LOADED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.CONTENT_PAUSE_REQUESTED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.CONTENT_RESUME_REQUESTED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.ALL_ADS_COMPLETED.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.PROGRESS.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.SKIPPED.ordinal()] = 6;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.COMPLETED.ordinal()] = 7;
    }
}
