/*
 * Turns an ad event type into a small case number by reading a static int array at the constant's
 * ordinal. The array is filled once, when the class is initialized, with cases 1 to 6 for the six
 * listed types.
 */
package com.naver.prismplayer.ui;

/** Maps ad event type ordinals to switch case indices. */
public final class AdEventSwitchMap {
    /**
     * Sized to the full constant count, so every ordinal is in range. Types not assigned below
     * keep the default 0; for example, LOADED reads 1.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type = new int[com.naver.prismplayer.ad.AdEvent.Type.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[com.naver.prismplayer.ad.AdEvent.Type.LOADED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[com.naver.prismplayer.ad.AdEvent.Type.AD_META_LOADED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[com.naver.prismplayer.ad.AdEvent.Type.CLICKED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[com.naver.prismplayer.ad.AdEvent.Type.ICON_CLICKED.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[com.naver.prismplayer.ad.AdEvent.Type.STREAM_AD_CLICKED.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[com.naver.prismplayer.ad.AdEvent.Type.TOUCH_EVENT.ordinal()] = 6;
    }
}
