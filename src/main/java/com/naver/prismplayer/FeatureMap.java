/*
 * Static table from PlayerFeature ordinal to case numbers 1 through 6, filled once during class
 * initialization in the order listed below.
 */
package com.naver.prismplayer;

/**
 * Switch indexes for PlayerFeature constants.
 */
@kotlin.Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class FeatureMap {
    // The length equals the number of PlayerFeature constants, so each ordinal is in range. A
    // constant not listed below reads 0, the int array default.
    public static final int[] $SwitchMap$com$naver$prismplayer$Feature = new int[PlayerFeature.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$Feature[PlayerFeature.GAUDIO_AUDIO_PROCESSOR.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$Feature[PlayerFeature.MD360.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$Feature[PlayerFeature.DOLBY_DAA.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$Feature[PlayerFeature.DOLBY_DVA.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$Feature[PlayerFeature.CRONET_SUPPORT.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$Feature[PlayerFeature.CODEC_REUSE.ordinal()] = 6;
    }
}
