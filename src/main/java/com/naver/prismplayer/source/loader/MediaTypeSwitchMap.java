package com.naver.prismplayer.source.loader;

import com.naver.prismplayer.hls.MediaType;

/**
 * The field name says source.MediaType, but the table is sized and indexed by hls.MediaType, the
 * one imported here.
 */
public final class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$source$MediaType = new int[MediaType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaType.DASH.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaType.HLS.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaType.PROGRESSIVE.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaType.AUDIO_CLOUD.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaType.SHLS.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$source$MediaType[MediaType.NCG.ordinal()] = 6;
    }
}
