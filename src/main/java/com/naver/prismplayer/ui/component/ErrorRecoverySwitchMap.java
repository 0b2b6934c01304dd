/*
 * Holds case 1 for ERROR at that state's ordinal in an array sized to all player states; any other
 * state yields 0.
 */
package com.naver.prismplayer.ui.component;

import com.naver.prismplayer.player.PrismPlayer;

/** Maps {@link PrismPlayer.State} ordinals to switch case indices. */
public final class ErrorRecoverySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.ERROR.ordinal()] = 1;
    }
}
