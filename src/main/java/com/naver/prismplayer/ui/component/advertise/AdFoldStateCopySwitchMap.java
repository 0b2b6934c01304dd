/*
 * Gives each AdFoldState a case number through an ordinal-indexed table: OPENED is 1, FOLDED 2 and
 * CLOSED 3. Any other state, such as NONE, keeps the default 0 and so matches no numbered case.
 */
package com.naver.prismplayer.ui.component.advertise;

/**
 * Ordinal lookup table for switch statements over ad panel states.
 */
public final class AdFoldStateCopySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState = new int[AdFoldState.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.OPENED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.FOLDED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.CLOSED.ordinal()] = 3;
    }
}
