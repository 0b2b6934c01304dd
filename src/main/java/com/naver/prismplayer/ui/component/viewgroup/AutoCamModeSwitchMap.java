package com.naver.prismplayer.ui.component.viewgroup;

/**
 * Ordinal lookup table for switch statements over auto cam layout modes.
 */
public final class AutoCamModeSwitchMap {
    /**
     * Only PIN (1) and LIST (2) are mapped; NORMAL and any other mode read 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode = new int[AutoCamLayout.Mode.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode[AutoCamLayout.Mode.PIN.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$AutoCamLayout$Mode[AutoCamLayout.Mode.LIST.ordinal()] = 2;
    }
}
