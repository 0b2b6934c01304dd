/*
 * Maps OptionType constants to fixed case numbers 1 to 4 through a static array filled once at
 * class initialization.
 */
package com.naver.prismplayer.ui.option;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class OptionTypeOrdinalMap {
  // Indexed by ordinal; constants not set below keep Java's default 0.
  public static final int[] $SwitchMap$com$naver$prismplayer$ui$option$OptionType = new int[OptionType.values().length];

  static {
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.VIDEO_QUALITY.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.SCALE_MODE.ordinal()] = 2;
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.TEXT_TRACK.ordinal()] = 3;
    $SwitchMap$com$naver$prismplayer$ui$option$OptionType[OptionType.PLAYBACK_SPEED.ordinal()] = 4;
  }
}
