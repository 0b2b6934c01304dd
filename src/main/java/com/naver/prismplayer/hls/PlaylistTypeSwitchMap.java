/*
 * Maps each PlaylistType constant's ordinal to a case number: VOD gives 1, EVENT 2 and LIVE 3, and
 * any constant not set here reads as the int array default 0.
 */
package com.naver.prismplayer.hls;

public final class PlaylistTypeSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$hls$playlist$PlaylistType = new int[PlaylistType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$hls$playlist$PlaylistType[PlaylistType.VOD.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$hls$playlist$PlaylistType[PlaylistType.EVENT.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$hls$playlist$PlaylistType[PlaylistType.LIVE.ordinal()] = 3;
    }
}
