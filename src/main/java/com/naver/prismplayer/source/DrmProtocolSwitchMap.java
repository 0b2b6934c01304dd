/*
 * Holds two ordinal-indexed tables. One is over DrmScheme and sets NCG 1 and SECURE_VOD 2. The
 * other is over StreamType and numbers FILE, PD, HLS, DASH, SS and UNKNOWN from 1 to 6.
 */
package com.naver.prismplayer.source;

import com.naver.prismplayer.DrmScheme;
import com.naver.prismplayer.StreamType;

/**
 * Keeps two unrelated tables, one over DrmType and one over StreamType.
 */
public final class DrmProtocolSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$DrmType = new int[DrmScheme.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$StreamProtocol;

    static {
        $SwitchMap$com$naver$prismplayer$DrmType[DrmScheme.NCG.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$DrmType[DrmScheme.SECURE_VOD.ordinal()] = 2;
        // Every StreamType named here gets a nonzero number. DASH, for example, reads 4 in this
        // table but 2 in PlayerControllerSwitchMap's StreamType table, so numbers do not carry
        // across tables.
        $SwitchMap$com$naver$prismplayer$StreamProtocol = new int[StreamType.values().length];
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.FILE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.PD.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.HLS.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.DASH.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.SS.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.UNKNOWN.ordinal()] = 6;
    }
}
