/*
 * Maps Player.State constants to case numbers, STOPPED to 1 and FINISHED to 2, once at class
 * initialization.
 */
package com.naver.prismplayer.ui.pip.component;

import com.naver.prismplayer.playback.Player;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class PipPlaybackStateOrdinalMap {
  // Indexed by ordinal; every other state, such as PAUSED, reads 0.
  public static final int[] $SwitchMap$com$naver$prismplayer$playback$Player$State = new int[Player.State.values().length];

  static {
    $SwitchMap$com$naver$prismplayer$playback$Player$State[Player.State.STOPPED.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$playback$Player$State[Player.State.FINISHED.ordinal()] = 2;
  }
}
