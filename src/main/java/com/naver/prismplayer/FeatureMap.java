package com.naver.prismplayer;

/**
 * Switch indexes for Feature constants.
 */
@r.i0(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class FeatureMap {
    // Case numbers 1 to 6 keyed by Feature ordinal. Sizing by values().length keeps every ordinal
    // in range, and unlisted features read 0.
    public static final int[] $SwitchMap$com$naver$prismplayer$Feature = new int[Feature.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$Feature[Feature.GAUDIO_AUDIO_PROCESSOR.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$Feature[Feature.MD360.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$Feature[Feature.DOLBY_DAA.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$Feature[Feature.DOLBY_DVA.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$Feature[Feature.CRONET_SUPPORT.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$Feature[Feature.CODEC_REUSE.ordinal()] = 6;
    }
}
