/*
 * Maps the terminal player states FINISHED, STOPPED and ERROR to cases 1, 2 and 3, using an array
 * indexed by each state's ordinal.
 */
package com.naver.prismplayer.ui.component;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class FinishStateSwitchMap {
    /**
     * Covers every state's ordinal. States such as PLAYING are left at 0, outside the assigned
     * cases.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.STOPPED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.ERROR.ordinal()] = 3;
    }
}
