/*
 * Turns AdFoldState into case numbers through an ordinal-indexed table: OPENED reads 1, FOLDED 2
 * and CLOSED 3. Any state not listed, NONE included, reads 0, the value every int array starts
 * with.
 */
package com.naver.prismplayer.ui.component.advertise;

/**
 * Ordinal lookup table for switch statements over ad panel states.
 */
public final class AdFoldStateSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState = new int[AdFoldState.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.OPENED.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.FOLDED.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.CLOSED.ordinal()] = 3;
    }
}
