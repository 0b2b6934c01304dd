package com.naver.prismplayer.util;

/** Maps {@link SleepMonitor.State} ordinals to switch case indices. */
public final class PauseStateSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; constants not listed below
     * stay 0 and reach the default branch.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State = new int[SleepMonitor.State.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State[SleepMonitor.State.AWAKE.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State[SleepMonitor.State.DOZE.ordinal()] = 2;
        // SLEEP maps to 3, so the reading switch must treat case 3 as sleep.
        $SwitchMap$com$naver$prismplayer$util$SleepMonitor$State[SleepMonitor.State.SLEEP.ordinal()] = 3;
    }
}
