/*
 * Marks three PrismPlayer.State values by ordinal: LOADING is 1, INITIAL_BUFFERING 2 and BUFFERING
 * 3. Every other state keeps the default 0.
 */
package com.naver.prismplayer.player;

public final class LoadingStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$Player$State[PrismPlayer.State.LOADING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$Player$State[PrismPlayer.State.BUFFERING.ordinal()] = 3;
    }
}
