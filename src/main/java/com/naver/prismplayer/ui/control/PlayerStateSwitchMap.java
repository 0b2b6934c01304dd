/*
 * Indexed by the playback package's Player.State, not PrismPlayer.State: ERROR is case 1 and
 * FINISHED case 2, and every other state reads 0.
 */
package com.naver.prismplayer.ui.control;

import com.naver.prismplayer.playback.Player;

public final class PlayerStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State = new int[Player.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.ERROR.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.FINISHED.ordinal()] = 2;
    }
}
