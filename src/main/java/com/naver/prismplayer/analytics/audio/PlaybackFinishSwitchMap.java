/*
 * Maps Player.State ordinals to case numbers once, at class load: PLAYING 1, PAUSED 2, FINISHED 3.
 * Every other state, ERROR included, reads 0 and takes the default branch.
 */
package com.naver.prismplayer.analytics.audio;

import com.naver.prismplayer.playback.Player;

/**
 * Ordinal lookup table for {@code when} branches over player states.
 */
public final class PlaybackFinishSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State = new int[Player.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.PLAYING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.PAUSED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.FINISHED.ordinal()] = 3;
    }
}
