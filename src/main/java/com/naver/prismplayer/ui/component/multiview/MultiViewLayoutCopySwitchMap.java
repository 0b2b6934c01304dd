/*
 * Ordinal-indexed table over MultiViewLayout.LayoutMode, where GRID reads 1 and LIST reads 2. The
 * numbers follow the order listed, not the constants' ordinals, and any other mode reads the
 * default 0.
 */
package com.naver.prismplayer.ui.component.multiview;

/**
 * Ordinal lookup table for switch statements over multi-view layout modes.
 */
public final class MultiViewLayoutCopySwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$multiview$MultiViewLayout$LayoutMode = new int[MultiViewLayout.LayoutMode.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$multiview$MultiViewLayout$LayoutMode[MultiViewLayout.LayoutMode.GRID.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$multiview$MultiViewLayout$LayoutMode[MultiViewLayout.LayoutMode.LIST.ordinal()] = 2;
    }
}
