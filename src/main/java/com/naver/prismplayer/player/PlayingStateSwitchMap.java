/*
 * Flags only PrismPlayer.State.PLAYING, as case 1 at its ordinal; every other state reads 0.
 */
package com.naver.prismplayer.player;

public final class PlayingStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PLAYING.ordinal()] = 1;
    }
}
