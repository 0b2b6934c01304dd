/*
 * Holds two ordinal-indexed tables, one for Player.State and one for NetworkType, both filled once
 * by the static initializer; any constant left unwritten reads 0.
 */
package com.naver.prismplayer.analytics.audio;

import com.naver.prismplayer.util.NetworkType;
import com.naver.prismplayer.playback.Player;

/**
 * Ordinal lookup tables for {@code when} branches over player states and network types.
 */
public final class PlaybackNetworkSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State = new int[Player.State.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$network$NetworkType;

    static {
        // Only FINISHED and ERROR are numbered, as 1 and 2, so states such as PLAYING or PAUSED
        // read 0.
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.FINISHED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.ERROR.ordinal()] = 2;
        // CELLULAR, LTE, WIFI and ETHERNET read 1 to 4, and any other NetworkType reads 0.
        $SwitchMap$com$naver$prismplayer$network$NetworkType = new int[NetworkType.values().length];
        $SwitchMap$com$naver$prismplayer$network$NetworkType[NetworkType.CELLULAR.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$network$NetworkType[NetworkType.LTE.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$network$NetworkType[NetworkType.WIFI.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$network$NetworkType[NetworkType.ETHERNET.ordinal()] = 4;
    }
}
