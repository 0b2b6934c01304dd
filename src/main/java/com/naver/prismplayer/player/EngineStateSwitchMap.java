/*
 * Turns a PrismPlayer.State ordinal into a case number: IDLE 1, INITIAL_BUFFERING 2, PAUSED 3,
 * PLAYING 4, BUFFERING 5 and FINISHED 6. States that are not set, such as LOADING or LOADED, read
 * 0.
 */
package com.naver.prismplayer.player;

public final class EngineStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State = new int[PrismPlayer.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.IDLE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PAUSED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PLAYING.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.BUFFERING.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.FINISHED.ordinal()] = 6;
    }
}
