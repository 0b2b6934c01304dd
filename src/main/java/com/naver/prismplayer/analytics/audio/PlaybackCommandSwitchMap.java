/*
 * Turns Player.State and AudioEventAnalytics.EventType ordinals into case numbers, with one int
 * table per enum, filled once by the static initializer when the class is first used. Constants
 * not written here read 0 and fall to the default branch. Each table is sized by its enum's
 * values() length, so the ordinal of any constant of that enum is in range.
 */
package com.naver.prismplayer.analytics.audio;

import com.naver.prismplayer.playback.Player;

/**
 * Ordinal lookup tables for {@code when} branches over player states and tracker events.
 */
public final class PlaybackCommandSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State = new int[Player.State.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event;

    static {
        // PLAYING, PAUSED, FINISHED and ERROR get 1 to 4. States such as LOADING or BUFFERING read
        // 0 here.
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.PLAYING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.PAUSED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.FINISHED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.ERROR.ordinal()] = 4;
        // Sized by AudioEventAnalytics.EventType's constant count. Event numbers follow the order of
        // the cases, and an unlisted event reads 0.
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event = new int[AudioEventAnalytics.EventType.values().length];
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.PLAYING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.END.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.STOP.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.ERROR.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.SKIP.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.PAUSE.ordinal()] = 6;
        $SwitchMap$com$naver$prismplayer$analytics$audio$AudioPlaybackTracker$Event[AudioEventAnalytics.EventType.SEEKING.ordinal()] = 7;
    }
}
