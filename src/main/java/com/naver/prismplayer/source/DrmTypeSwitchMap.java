package com.naver.prismplayer.source;

import com.naver.prismplayer.DrmType;

/**
 * Only WIDEVINE and NCG get cases; every other DrmType maps to 0.
 */
public final class DrmTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$DrmType = new int[DrmType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$DrmType[DrmType.WIDEVINE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$DrmType[DrmType.NCG.ordinal()] = 2;
    }
}
