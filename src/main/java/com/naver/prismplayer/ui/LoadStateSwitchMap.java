/*
 * Gives the LOADING, LOADED and FINISHED player states case numbers 1, 2 and 3, stored at each
 * state's ordinal in an array built at class initialization.
 */
package com.naver.prismplayer.ui;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class LoadStateSwitchMap {
    /**
     * Any other state reads 0 and so matches no assigned case.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 3;
    }
}
