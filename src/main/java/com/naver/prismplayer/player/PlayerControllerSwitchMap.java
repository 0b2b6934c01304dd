/*
 * Creates and fills five case tables in a single static block, building each array just before
 * filling it. The first two Mode tables are identical, with DELEGATE 1 and HELPER 2. The third
 * Mode table sets only HELPER, and sets it to 1, so DELEGATE reads 0 there.
 */
package com.naver.prismplayer.player;

import com.naver.prismplayer.playback.PlayerControl;

import com.naver.prismplayer.StreamType;

/**
 * Three tables over PlayerControl.Mode, one over PrismPlayer.State and one over
 * StreamProtocol, each indexed by ordinal.
 */
public final class PlayerControllerSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode = new int[PlayerControl.Mode.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$;
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State;
    public static final int[] $SwitchMap$com$naver$prismplayer$StreamProtocol;
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$$;

    static {
        // DELEGATE and HELPER are held in locals and reused by all three Mode tables, so each
        // constant lands at its one ordinal slot in every table that sets it.
        PlayerControl.Mode delegate = PlayerControl.Mode.DELEGATE;
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode[delegate.ordinal()] = 1;
        PlayerControl.Mode helper = PlayerControl.Mode.HELPER;
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode[helper.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$ = new int[PlayerControl.Mode.values().length];
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$[delegate.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$[helper.ordinal()] = 2;
        // This PrismPlayer.State table sets only PAUSED 1, PLAYING 2, BUFFERING 3 and FINISHED 4.
        // IDLE, LOADING and every other unset state read 0.
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State = new int[PrismPlayer.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PAUSED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.PLAYING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.BUFFERING.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PlaybackEngine$State[PrismPlayer.State.FINISHED.ordinal()] = 4;
        // This table is sized from StreamType.values() and sets only HLS 1 and DASH 2, so FILE,
        // PD, SS and UNKNOWN read 0.
        $SwitchMap$com$naver$prismplayer$StreamProtocol = new int[StreamType.values().length];
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.HLS.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$StreamProtocol[StreamType.DASH.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$$ = new int[PlayerControl.Mode.values().length];
        $SwitchMap$com$naver$prismplayer$player$PlayerController$Mode$$[helper.ordinal()] = 1;
    }
}
