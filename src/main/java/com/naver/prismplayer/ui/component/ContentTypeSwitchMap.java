/*
 * Maps CONTENT, OUT_STREAM_AD and AD to case numbers 1, 2 and 3 through an ordinal-indexed array
 * filled when the class initializes.
 */
package com.naver.prismplayer.ui.component;

/** Maps content type ordinals to switch case indices. */
public final class ContentTypeSwitchMap {
    /**
     * Its length follows the constant count, so any content type's ordinal indexes safely, and
     * unassigned types read 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$ContentType = new int[com.naver.prismplayer.ui.ContentType.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$ContentType[com.naver.prismplayer.ui.ContentType.CONTENT.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$ContentType[com.naver.prismplayer.ui.ContentType.OUT_STREAM_AD.ordinal()] = 2;
        $SwitchMap$com$naver$prismplayer$ui$ContentType[com.naver.prismplayer.ui.ContentType.AD.ordinal()] = 3;
    }
}
