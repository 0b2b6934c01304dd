/*
 * Numbers six MediaSourceType constants by ordinal: DASH 1, HLS 2, PROGRESSIVE 3, AUDIO_CLOUD 4,
 * SHLS 5 and NCG 6. The array length comes from MediaSourceType.values(), so a constant that is
 * not set still has a slot and reads 0.
 */
package com.naver.prismplayer.source.loader;

import com.naver.prismplayer.download.MediaSourceType;

/**
 * Switch indexes for the download's MediaSourceType constants (the field keeps its source.MediaType name).
 */
public final class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$source$MediaType = new int[MediaSourceType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaSourceType.DASH.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaSourceType.HLS.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaSourceType.PROGRESSIVE.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaSourceType.AUDIO_CLOUD.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaSourceType.SHLS.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaSourceType.NCG.ordinal()] = 6;
    }
}
