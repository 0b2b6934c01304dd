/*
 * Maps seven PrismPlayer.State constants to case numbers by ordinal: IDLE 1, LOADING 2,
 * INITIAL_BUFFERING 3, PLAYING 4, PAUSED 5, ERROR 6 and FINISHED 7. Any state outside these seven,
 * such as STOPPED, reads 0, the default slot value, and so falls outside every numbered case.
 */
package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.player.PrismPlayer;

/**
 * Ordinal lookup table for switch statements over player states.
 */
public final class PlayerStateFullSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.IDLE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.ERROR.ordinal()] = 6;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 7;
    }
}
