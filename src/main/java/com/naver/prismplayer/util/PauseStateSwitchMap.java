/*
 * Maps pause states to case numbers through an array indexed by ordinal and filled at class
 * initialization: AWAKE 1, DOZE 2, SLEEP 3.
 */
package com.naver.prismplayer.util;

/** Maps {@link DeepPauseHelper.PauseState} ordinals to switch case indices. */
public final class PauseStateSwitchMap {
    /**
     * Whatever the field name says, it is sized and indexed by DeepPauseHelper.PauseState
     * constants.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State = new int[DeepPauseHelper.PauseState.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State[DeepPauseHelper.PauseState.AWAKE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State[DeepPauseHelper.PauseState.DOZE.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State[DeepPauseHelper.PauseState.SLEEP.ordinal()] = 3;
    }
}
