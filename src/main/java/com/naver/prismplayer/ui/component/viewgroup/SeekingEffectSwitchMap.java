/*
 * Builds two ordinal-indexed tables over SeekingLayout.AnimationType that hold the same numbers,
 * SCALE 1 and FADE 2. Any other type reads 0 in both.
 */
package com.naver.prismplayer.ui.component.viewgroup;

/**
 * Ordinal lookup tables for switch statements over seeking layout effects.
 */
public final class SeekingEffectSwitchMap {
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect = new int[SeekingLayout.AnimationType.values().length];
    public static final int[] $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect$;

    static {
        SeekingLayout.AnimationType scale = SeekingLayout.AnimationType.SCALE;
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect[scale.ordinal()] = 1;
        SeekingLayout.AnimationType fade = SeekingLayout.AnimationType.FADE;
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect[fade.ordinal()] = 2;
        // The second final table is created only after the first is filled. The locals scale and
        // fade let both tables use the same constants without reading them again.
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect$ = new int[SeekingLayout.AnimationType.values().length];
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect$[scale.ordinal()] = 1;
        $SwitchMap$com$naver$prismplayer$ui$component$viewgroup$SeekingLayout$Effect$[fade.ordinal()] = 2;
    }
}
