/*
 * Builds two ordinal-indexed tables in one static block, first over FinishBehavior, with
 * REPLAY_VIEW 1 and NEXT_VIDEO 2, then over PrismPlayer.State. Constants that are not listed read
 * 0 in both.
 */
package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.player.PrismPlayer;
import com.naver.prismplayer.ui.FinishBehavior;

/**
 * Ordinal lookup tables for switch statements over ending view types and player states.
 */
public final class ReplayNextPlayerStateCopySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndingViewType = new int[FinishBehavior.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State;

    static {
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[FinishBehavior.REPLAY_VIEW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[FinishBehavior.NEXT_VIDEO.ordinal()] = 2;
        // States take LOADING 1 through FINISHED 5 in listed order. ERROR, IDLE and STOPPED are
        // absent, so each reads 0. The final field is assigned only here, after the first table is
        // filled.
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 5;
    }
}
