package com.naver.prismplayer.player;

/**
 * Case numbers 1 to 6 follow IDLE to FINISHED in order; an engine state not listed reads 0.
 */
public final class EngineStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State = new int[PlaybackEngine.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PlaybackEngine.State.IDLE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PlaybackEngine.State.PREPARING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PlaybackEngine.State.PAUSED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PlaybackEngine.State.PLAYING.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PlaybackEngine.State.BUFFERING.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PlaybackEngine.State.FINISHED.ordinal()] = 6;
    }
}
