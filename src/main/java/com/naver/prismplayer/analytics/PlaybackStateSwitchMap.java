/*
 * Builds three int tables, each indexed by an enum constant's ordinal, that turn a loader or
 * player state into a small case number for branching. All three are filled once, in the static
 * initializer, when the class is first used. Any constant that is not written reads 0, which
 * selects the default branch. The two player-state tables number the same states differently, so a
 * case number only has meaning against the table it came from.
 */
package com.naver.prismplayer.analytics;

import com.naver.prismplayer.MediaLoader;
import com.naver.prismplayer.playback.Player;

/**
 * Ordinal lookup tables for {@code when} branches over loader and player states.
 */
public final class PlaybackStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$MediaLoader$State = new int[MediaLoader.State.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State;
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State$;

    static {
        // Only PREPARING is mapped, so every other MediaLoader.State reads 0.
        $SwitchMap$com$naver$prismplayer$player$MediaLoader$State[MediaLoader.State.PREPARING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State = new int[Player.State.values().length];
        Player.State loading = Player.State.LOADING;
        $SwitchMap$com$naver$prismplayer$player$Player$State[loading.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State[Player.State.INITIAL_BUFFERING.ordinal()] = 2;
        Player.State buffering = Player.State.BUFFERING;
        $SwitchMap$com$naver$prismplayer$player$Player$State[buffering.ordinal()] = 3;
        // This second numbering runs LOADING 1, PLAYING 2, PAUSED 3, BUFFERING 4, ERROR 5.
        // BUFFERING therefore reads 3 in the first table but 4 here, and PLAYING reads 0 in the
        // first table but 2 here.
        $SwitchMap$com$naver$prismplayer$player$Player$State$ = new int[Player.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$Player$State$[loading.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[Player.State.PLAYING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[Player.State.PAUSED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[buffering.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[Player.State.ERROR.ordinal()] = 5;
    }
}
