/*
 * Holds two ordinal-indexed tables, filled once when the class initializes. The player states
 * PAUSED, PLAYING, STOPPED and FINISHED read 1 to 4. The ad event types LOADED, SKIPPED, COMPLETED
 * and CONTENT_RESUME_REQUESTED also read 1 to 4. Any other constant reads 0.
 */
package com.naver.prismplayer.ui.component.advertise;

import com.naver.prismplayer.ad.AdEvent;
import com.naver.prismplayer.player.PrismPlayer;

/**
 * Ordinal lookup tables for switch statements over player states and ad event types.
 */
public final class PlayerStateAdSwitchMap {
    /**
     * The array is sized from values().length, so each ordinal is a valid index even if constants
     * are added, and new ones read 0. For example, LOADING is not listed, so its slot stays 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State = new int[PrismPlayer.State.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type;

    static {
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PAUSED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.PLAYING.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.STOPPED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$player$PrismPlayer$State[PrismPlayer.State.FINISHED.ordinal()] = 4;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type = new int[AdEvent.Type.values().length];
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.LOADED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.SKIPPED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.COMPLETED.ordinal()] = 3;
        $SwitchMap$com$naver$prismplayer$ad$AdEvent$Type[AdEvent.Type.CONTENT_RESUME_REQUESTED.ordinal()] = 4;
    }
}
