/*
 * Ordinal-indexed table over PrismPlayer.State, filled once at class initialization: LOADING 1,
 * INITIAL_BUFFERING 2, PLAYING 3, PAUSED 4, FINISHED 5 and ERROR 6. IDLE and STOPPED are not
 * listed, so both read 0. The numbers follow the listed order, not the states' ordinals.
 */
package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.player.PrismPlayer;

/**
 * Ordinal lookup table for switch statements over player states.
 */
public final class PlayerStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.ERROR.ordinal()] = 6;
    }
}
