/*
 * Maps MultiViewLayout.LayoutMode to case numbers by ordinal, GRID to 1 and LIST to 2. The table
 * is filled in the static block the first time the class is used.
 */
package com.naver.prismplayer.ui.component.multiview;

/**
 * Ordinal lookup table for switch statements over multi-view layout modes.
 */
public final class MultiViewLayoutSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$multiview$MultiViewLayout$LayoutMode = new int[MultiViewLayout.LayoutMode.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$multiview$MultiViewLayout$LayoutMode[MultiViewLayout.LayoutMode.GRID.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$multiview$MultiViewLayout$LayoutMode[MultiViewLayout.LayoutMode.LIST.ordinal()] = 2;
    }
}
