/*
 * Keeps its own OptionType table with the same four entries as OptionTypeOrdinalMap, built once
 * when this class initializes.
 */
package com.naver.prismplayer.ui.option;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class OptionTypeOrdinalMapAlt {
  // Sized to every constant, so lookups never go out of range; unlisted ones read 0.
  public static final int[] $SwitchMap$com$naver$prismplayer$ui$option$OptionType = new int[OptionType.values().length];

  static {
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.VIDEO_QUALITY.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.SCALE_MODE.ordinal()] = 2;
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.TEXT_TRACK.ordinal()] = 3;
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.PLAYBACK_SPEED.ordinal()] = 4;
  }
}
