/*
 * Maps FinishBehavior constants to case numbers: REPLAY_VIEW gives 1, NEXT_VIDEO gives 2.
 */
package com.naver.prismplayer.ui.pip.component;

import com.naver.prismplayer.ui.FinishBehavior;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class PipActionOrdinalMap {
  // Any other FinishBehavior ordinal reads the default 0, which matches no case number.
  public static final int[] $SwitchMap$com$naver$prismplayer$ui$FinishBehavior = new int[FinishBehavior.values().length];

  static {
    $SwitchMap$com$naver$prismplayer$ui$FinishBehavior[FinishBehavior.REPLAY_VIEW.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$ui$FinishBehavior[FinishBehavior.NEXT_VIDEO.ordinal()] = 2;
  }
}
