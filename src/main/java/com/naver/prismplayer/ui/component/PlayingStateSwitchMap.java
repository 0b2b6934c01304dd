/*
 * Maps PLAYING, PAUSED and BUFFERING to cases 1, 2 and 3 through an array indexed by player state
 * ordinal and filled at class load.
 */
package com.naver.prismplayer.ui.component;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class PlayingStateSwitchMap {
    /**
     * Any state outside those three, for example FINISHED, reads the default 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.BUFFERING.ordinal()] = 3;
    }
}
