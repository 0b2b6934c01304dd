/*
 * Builds two ordinal-indexed tables over AdFoldState in one static block. The first numbers NONE
 * 1, OPENED 2 and FOLDED 3, leaving CLOSED at 0. The second marks only OPENED, as 1, so every
 * other state reads 0 there.
 */
package com.naver.prismplayer.ui.component.advertise;

/**
 * Ordinal lookup tables for switch statements over ad panel states.
 */
public final class AdFoldStateFullSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState = new int[AdFoldState.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState$;

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.NONE.ordinal()] = 1;
        AdFoldState opened = AdFoldState.OPENED;
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[opened.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState[AdFoldState.FOLDED.ordinal()] = 3;
        // The second final table is assigned here, after the first is filled. It reuses the OPENED
        // constant already held in the local.
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState$ = new int[AdFoldState.values().length];
        $SwitchMap$com$naver$prismplayer$ui$component$advertise$AdPanelState$[opened.ordinal()] = 1;
    }
}
