/*
 * Gives DrmScheme.WIDEVINE case 1 and NCG case 2 by ordinal. NCG's number here differs from
 * DrmProtocolSwitchMap, where it is 1.
 */
package com.naver.prismplayer.source;

import com.naver.prismplayer.DrmScheme;

public final class DrmTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$DrmType = new int[DrmScheme.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$DrmType[DrmScheme.WIDEVINE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$DrmType[DrmScheme.NCG.ordinal()] = 2;
    }
}
