/*
 * Ordinal-indexed table over AutoCamLayout.Mode, where NORMAL reads 1, LIST 2 and PIN 3. The array
 * is sized from values().length, so a mode added later gets a valid slot that reads 0.
 */
package com.naver.prismplayer.ui.component.viewgroup;

/**
 * Ordinal lookup table for switch statements over auto cam layout modes.
 */
public final class AutoCamModeFullSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode = new int[AutoCamLayout.Mode.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode[AutoCamLayout.Mode.NORMAL.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode[AutoCamLayout.Mode.LIST.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode[AutoCamLayout.Mode.PIN.ordinal()] = 3;
    }
}
