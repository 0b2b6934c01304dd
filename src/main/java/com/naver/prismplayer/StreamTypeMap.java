/*
 * Static table from StreamType ordinal to case number, filled at class initialization: HLS 1, SS
 * 2, DASH 3. Any other constant reads the int array default of 0.
 */
package com.naver.prismplayer;

/**
 * Switch indexes for StreamType constants.
 */
@kotlin.Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
final public class StreamTypeMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$StreamType = new int[StreamType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$StreamType[StreamType.HLS.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$StreamType[StreamType.SS.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$StreamType[StreamType.DASH.ordinal()] = 3;
    }
}
