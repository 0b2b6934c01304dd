/*
 * Holds a separate LiveStatus table with the same entries, STOPPED as 1 and ENDED as 2.
 */
package com.naver.prismplayer.ui.pip.component;

import com.naver.prismplayer.live.LiveStatus;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class PipLiveStatusOrdinalMapAlt {
  // Length follows LiveStatus.values(), so each ordinal has a slot; unlisted ones stay 0.
  public static final int[] $SwitchMap$com$naver$prismplayer$live$LiveStatus = new int[LiveStatus.values().length];

  static {
    $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.STOPPED.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$live$LiveStatus[LiveStatus.ENDED.ordinal()] = 2;
  }
}
