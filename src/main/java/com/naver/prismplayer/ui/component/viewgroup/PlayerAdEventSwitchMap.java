/*
 * Holds three ordinal-indexed tables, for player states, ad event types and PlayerControlAction,
 * built in order in one static block. Each maps its listed constants to case numbers 1, 2, 3 and
 * so on, in the order listed. Every constant that is not listed keeps 0.
 */
package com.naver.prismplayer.ui.component.viewgroup;

import com.naver.prismplayer.ad.AdEvent;
import com.naver.prismplayer.player.PrismPlayer;
import com.naver.prismplayer.ui.control.PlayerControlAction;

/**
 * Ordinal lookup tables for switch statements over player states, ad event types and control actions.
 */
public final class PlayerAdEventSwitchMap {
    /**
     * For example, LOADING reads 1, FINISHED 2, PLAYING 3 and PAUSED 4, while a state not listed
     * here, such as IDLE, reads 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type;
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$control$ControlAction;

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.LOADING.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 4;
        // CONTENT_PAUSE_REQUESTED reads 1, CONTENT_RESUME_REQUESTED 2, COMPLETED 3 and SKIPPED 4.
        // LOADED is not listed here, so it reads 0.
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type = new int[AdEvent.Type.values().length];
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.CONTENT_PAUSE_REQUESTED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.CONTENT_RESUME_REQUESTED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.COMPLETED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.SKIPPED.ordinal()] = 4;
        // This table is sized from PlayerControlAction.values().length. SHOW through UNKNOWN take
        // 1 to 6, so UNKNOWN gets its own case number rather than the default 0.
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction = new int[PlayerControlAction.values().length];
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction[PlayerControlAction.SHOW.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction[PlayerControlAction.PLAY.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction[PlayerControlAction.PAUSE.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction[PlayerControlAction.FAST_FORWARD.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction[PlayerControlAction.REWIND.ordinal()] = 5;
        $SwitchMap$com$naver$prismplayer$ui$control$ControlAction[PlayerControlAction.UNKNOWN.ordinal()] = 6;
    }
}
