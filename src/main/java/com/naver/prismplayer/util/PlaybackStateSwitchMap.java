/*
 * Flags only PLAYING, as case 1, in an array indexed by player state ordinal; every other state
 * reads the default 0.
 */
package com.naver.prismplayer.util;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class PlaybackStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 1;
    }
}
