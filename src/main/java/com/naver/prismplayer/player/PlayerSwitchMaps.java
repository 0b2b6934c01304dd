/*
 * Fills six case tables in one static block and reuses the locals for LOADING, INITIAL_BUFFERING,
 * LOADED, PAUSED and PLAYING across them. The same state gets different numbers in different
 * tables. LOADED is 1 in the second and last tables but 2 in the fourth. INITIAL_BUFFERING is 2,
 * 3, 2 and 3 across the four State tables that set it, so a number must always be read against its
 * own table.
 */
package com.naver.prismplayer.player;

import com.naver.prismplayer.live.LiveStatus;

/**
 * Five PrismPlayer.State tables and one LiveStatus table live here; each numbers its own cases from 1,
 * so a case number means something only within its own table.
 */
public final class PlayerSwitchMaps {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State = new int[PrismPlayer.State.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State$;
    public static final int[] $SwitchMap$com$naver$prismplayer$live$LiveStatus;
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State$$;
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State;
    public static final int[] $SwitchMap$com$naver$prismplayer$player$Player$State$$$;

    static {
        // First table: only LOADING 1 and INITIAL_BUFFERING 2 are set, and every other state reads
        // 0.
        PrismPlayer.State loading = PrismPlayer.State.LOADING;
        $SwitchMap$com$naver$prismplayer$player$Player$State[loading.ordinal()] = 1;
        PrismPlayer.State initialBuffering = PrismPlayer.State.INITIAL_BUFFERING;
        $SwitchMap$com$naver$prismplayer$player$Player$State[initialBuffering.ordinal()] = 2;
        // Second table: LOADED 1, PAUSED 2, PLAYING 3 and ERROR 4. Both buffering states and IDLE
        // read 0 here.
        $SwitchMap$com$naver$prismplayer$player$Player$State$ = new int[PrismPlayer.State.values().length];
        PrismPlayer.State loaded = PrismPlayer.State.LOADED;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[loaded.ordinal()] = 1;
        PrismPlayer.State paused = PrismPlayer.State.PAUSED;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[paused.ordinal()] = 2;
        PrismPlayer.State playing = PrismPlayer.State.PLAYING;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[playing.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$Player$State$[PrismPlayer.State.ERROR.ordinal()] = 4;
        // Indexed by LiveStatus ordinals rather than player states: STARTED 1, STOPPED 2 and ENDED
        // 3.
        $SwitchMap$com$naver$prismplayer$live$LiveStatus = new int[LiveStatus.values().length];
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.STARTED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.STOPPED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.ENDED.ordinal()] = 3;
        // Takes the first table's two states plus LOADED and renumbers them: LOADING 1, LOADED 2
        // and INITIAL_BUFFERING 3.
        $SwitchMap$com$naver$prismplayer$player$Player$State$$ = new int[PrismPlayer.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$Player$State$$[loading.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State$$[loaded.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$Player$State$$[initialBuffering.ordinal()] = 3;
        // Holds the same numbering as EngineStateSwitchMap's table, with IDLE through FINISHED set
        // to 1 to 6, while LOADING, LOADED and ERROR read 0.
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State = new int[PrismPlayer.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.IDLE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PAUSED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PLAYING.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.BUFFERING.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.FINISHED.ordinal()] = 6;
        // Five states are set here: LOADED 1, PAUSED 2, INITIAL_BUFFERING 3, PLAYING 4 and
        // BUFFERING 5. LOADING, IDLE, ERROR and FINISHED read 0.
        $SwitchMap$com$naver$prismplayer$player$Player$State$$$ = new int[PrismPlayer.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$Player$State$$$[loaded.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$Player$State$$$[paused.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$Player$State$$$[initialBuffering.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$Player$State$$$[playing.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$Player$State$$$[PrismPlayer.State.BUFFERING.ordinal()] = 5;
    }
}
