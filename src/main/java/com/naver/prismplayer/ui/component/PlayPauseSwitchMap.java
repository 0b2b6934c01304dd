/*
 * Gives PLAYING case 1 and PAUSED case 2, stored at each state's ordinal in an array sized to all
 * player states.
 */
package com.naver.prismplayer.ui.component;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class PlayPauseSwitchMap {
    /**
     * Every other state reads 0, outside both assigned cases.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 2;
    }
}
