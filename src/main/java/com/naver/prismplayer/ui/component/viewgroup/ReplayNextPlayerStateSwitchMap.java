/*
 * Fills two ordinal-indexed tables once at class initialization, first over FinishBehavior and
 * then over PrismPlayer.State. Each turns its listed constants into case numbers and leaves the
 * rest at 0.
 */
package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.player.PrismPlayer;
import com.naver.prismplayer.ui.FinishBehavior;

/**
 * Ordinal lookup tables for switch statements over ending view types and player states.
 */
public final class ReplayNextPlayerStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$EndingViewType = new int[FinishBehavior.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State;

    static {
        // REPLAY_VIEW reads 1 and NEXT_VIDEO reads 2.
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[FinishBehavior.REPLAY_VIEW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$EndingViewType[FinishBehavior.NEXT_VIDEO.ordinal()] = 2;
        // Six states are listed: LOADING 1, INITIAL_BUFFERING 2, PLAYING 3, PAUSED 4, ERROR 5 and
        // FINISHED 6. IDLE and STOPPED are not, so both read 0.
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.INITIAL_BUFFERING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.ERROR.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 6;
    }
}
