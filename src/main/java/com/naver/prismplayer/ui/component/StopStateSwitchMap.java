/*
 * Maps FINISHED, STOPPED and ERROR to cases 1, 2 and 3, indexed by player state ordinal, with the
 * same numbering as FinishStateSwitchMap.
 */
package com.naver.prismplayer.ui.component;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class StopStateSwitchMap {
    /**
     * Sized to all player states; any state not listed, such as PAUSED, reads 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.STOPPED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.ERROR.ordinal()] = 3;
    }
}
