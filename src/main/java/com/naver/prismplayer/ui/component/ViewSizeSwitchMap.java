/*
 * Maps ScalableView sizes to case numbers through an ordinal-indexed array: SMALL reads 1 and
 * LARGE reads 2.
 */
package com.naver.prismplayer.ui.component;

/** Maps {@link ScalableView.Size} ordinals to switch case indices. */
public final class ViewSizeSwitchMap {
    /**
     * Any size constant not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$ScalableView$Size = new int[ScalableView.Size.values().length];

    static {
        $SwitchMap$com$naver$prismplayer$ui$component$ScalableView$Size[ScalableView.Size.SMALL.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$ScalableView$Size[ScalableView.Size.LARGE.ordinal()] = 2;
    }
}
