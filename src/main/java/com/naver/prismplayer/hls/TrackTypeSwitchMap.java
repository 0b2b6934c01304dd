/*
 * Holds three case tables over MediaType, each indexed by a constant's ordinal. The first numbers
 * AUDIO 1, VIDEO 2 and VIDEO_IFRAME_ONLY 3. The other two both number AUDIO 1 and SUBTITLE 2, so
 * SUBTITLE reads 0 in the first table and VIDEO reads 0 in the other two.
 */
package com.naver.prismplayer.hls;

public final class TrackTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType = new int[MediaType.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$;
    public static final int[] $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$$;

    static {
        // The AUDIO and SUBTITLE locals are reused for all three tables, so each constant is
        // written at the same ordinal slot in every table that sets it.
        MediaType audio = MediaType.AUDIO;
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType[audio.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType[MediaType.VIDEO.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType[MediaType.VIDEO_IFRAME_ONLY.ordinal()] = 3;
        // This table and the next are sized after the first is filled, so all three cover the same
        // MediaType.values() length.
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$ = new int[MediaType.values().length];
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$[audio.ordinal()] = 1;
        MediaType subtitle = MediaType.SUBTITLE;
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$[subtitle.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$$ = new int[MediaType.values().length];
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$$[audio.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$hls$playlist$TrackType$$[subtitle.ordinal()] = 2;
    }
}
