package com.naver.prismplayer.source;

import com.naver.prismplayer.DrmType;
import com.naver.prismplayer.StreamProtocol;

/**
 * Keeps two unrelated tables, one over DrmType and one over StreamProtocol.
 */
public final class DrmProtocolSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$DrmType = new int[DrmType.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$StreamProtocol;

    static {
        $SwitchMap$com$naver$prismplayer$DrmType[DrmType.NCG.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$DrmType[DrmType.SECURE_VOD.ordinal()] = 2;
        // Every StreamProtocol listed here, including UNKNOWN, gets a nonzero case; a constant
        // added later would still read 0.
        $SwitchMap$com$naver$prismplayer$StreamProtocol = new int[StreamProtocol.values().length];
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamProtocol.FILE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamProtocol.PD.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamProtocol.HLS.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamProtocol.DASH.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamProtocol.SS.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamProtocol.UNKNOWN.ordinal()] = 6;
    }
}
